/*
 * Builds the Today screen from a shared TodayModel: a header with greeting, date, time and two
 * actions, an optional quick-capture panel, then a bento grid of tiles. Data flows one way: each
 * tile reads fields of the model or the app settings. Each user action goes back out either as a
 * model call (toggleQuick, toggleTask) or as an onNavigate route. Span values add up to 12 per row
 * (7+5, then 4+4+4), and the reaction feed takes a full 12 on its own.
 */
package org.dortador.project.ui.today

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valriza.db.Task

import org.dortador.project.core.CoreReaction
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddAmount
import org.dortador.project.ui.TeddAmountSize
import org.dortador.project.ui.TeddBadge
import org.dortador.project.ui.TeddBento
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddCardTone
import org.dortador.project.ui.TeddEmptyState
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddMeta
import org.dortador.project.ui.TeddScreenHeader
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTaskItem
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.bentoSpan

/**
 * Aujourd'hui — en-tête (salutation, date et heure, actions `Tâche` et `Session Focus`),
 * capture rapide si elle est ouverte, puis la grille bento :
 *  - tâches du jour (7 colonnes) ;
 *  - recommandation (5 colonnes) ;
 *  - focus, finance et chiffres du jour (4 colonnes chacune) ;
 *  - fil du jour (12 colonnes), seulement s'il y a des réactions.
 */
@Composable
fun TodayBento(
    model: TodayModel,
    context: String?,
    reactions: List<CoreReaction>,
    onDismissReaction: (CoreReaction) -> Unit,
    onNavigate: (Rte) -> Unit
) {
    // Read from the composition local and shared by the header greeting and the finance tile,
    // whose masked or visible amounts follow settings.hideBalance.
    val settings = LocalAppSettings.current
    Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s6)) {
        // The subtitle depends only on the pool size. The Tâche action flips model.quickOpen
        // instead of navigating, so the capture panel below appears or disappears in place.
        TeddScreenHeader(
            eyebrow = greetingForUser(settings.userName),
            title = shortFriendlyToday() + " · " + fmtTime(),
            subtitle = todayTagline(model.pool.size),
            serif = true,
            actions = {
                TeddButton("Tâche", { model.toggleQuick() }, icon = "plus")
                TeddButton("Session Focus", { onNavigate(Rte.Focus) },
                    kind = TeddButtonKind.Primary, icon = "play")
            }
        )

        // Capture rapide.
        if (model.quickOpen) {
            // Present only while model.quickOpen is true, and the header's Tâche button is what
            // toggles that flag.
            TodayQuickCapture(
                model = model,
                0.dp
            )
        }

        TeddBento {
            // Receives the whole pool, and the tile itself limits the display to six. Ticking a
            // task goes straight to the model through the bound reference model::toggleTask.
            TodayTasksTile(
                list = model.pool,
                onToggle = model::toggleTask,
                onOpenList = { onNavigate(Rte.Today) },
                span = Modifier.bentoSpan(7)
            )
            // The nullable context string is passed through as the recommendation's empty title.
            TodayRecommendation(
                recommendation = model.recommendation,
                onStart = { onNavigate(Rte.Focus) },
                onAlternate = { onNavigate(Rte.StartEffort) },
                modifier = Modifier.bentoSpan(5),
                emptyTitle = context
            )
            TodayFocusTile(
                model = model,
                onStart = { onNavigate(Rte.Focus) },
                span = Modifier.bentoSpan(4)
            )
            // Each tap writes back the negation of the current setting, so the mask flips between
            // shown and hidden.
            TodayFinanceTile(
                model = model,
                hidden = settings.hideBalance,
                onToggleHidden = { settings.applyHideBalance(!settings.hideBalance) },
                onOpen = { onNavigate(Rte.Finance) },
                span = Modifier.bentoSpan(4)
            )
            TodayNumbersTile(
                model = model,
                onReview = { onNavigate(Rte.Staircase) },
                onWantCrossing = { onNavigate(Rte.Cravings) },
                span = Modifier.bentoSpan(4)
            )
            // Fil du jour : affiché seulement s'il y a des réactions.
            if (reactions.isNotEmpty()) {
                // Built only when at least one reaction exists, and spans the full row.
                TeddCard(
                    modifier = Modifier.bentoSpan(12),
                    title = "Le fil du jour",
                    iconName = "inbox",
                    accent = TeddTokens.modInbox
                ) {
                    TodayReactionFeed(reactions = reactions, onDismiss = onDismissReaction)
                }
            }
        }
    }
}

/** Finance — solde du compte courant et entrées/sorties du mois. `hidden` masque les montants. */
@Composable
private fun TodayFinanceTile(
    model: TodayModel,
    hidden: Boolean,
    onToggleHidden: () -> Unit,
    onOpen: () -> Unit,
    span: Modifier
) {
    // courant may be null: the label then falls back to "Compte courant" and the balance to 0
    // cents.
    val courant = model.courant
    val stats = model.monthStats
    // monthStats is read as a pair, with first as the month's inflow and second as its outflow,
    // both in cents.
    val inflow = stats.first
    val outflow = stats.second
    TeddCard(
        modifier = span,
        tone = TeddCardTone.Sunken,
        title = "Finance",
        iconName = "finance",
        accent = TeddTokens.modFinance,
        trailing = {
            TeddIconButton(onToggleHidden) {
                // The icon mirrors the current state, showing eye-off while amounts are masked.
                TeddIcon(
                    name = if (hidden) "eye-off" else "eye",
                    size = 16.dp,
                    color = TeddTokens.inkMuted
                )
            }
        }
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s1)) {
            Text(
                courant?.name ?: "Compte courant",
                style = TeddType.caption,
                color = TeddTokens.inkMuted
            )
            // The placeholder uses the same amountLg style as the real figure, so masking does not
            // change the text size.
            if (hidden) {
                Text("• • • • •", style = TeddType.amountLg, color = TeddTokens.ink)
            } else {
                TeddAmount(cents = courant?.balance ?: 0L, size = TeddAmountSize.Lg)
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(TeddSpace.s5),
            verticalAlignment = Alignment.Top
        ) {
            // Inflow is the only figure passed with signed = true.
            MonthFigure(
                label = "Entrées · " + currentMonthName(),
                amount = inflow,
                hidden = hidden,
                modifier = Modifier.weight(1f),
                signed = true
            )
            // The outflow is negated before display, so 12500 cents becomes -12500. Arguments here
            // are positional and signed keeps its default of false.
            MonthFigure(
                "Sorties · " + currentMonthName(),
                -outflow,
                hidden,
                Modifier.weight(1f)
            )
        }
        // Takes the card's leftover height so the Ouvrir Finance button sits at the bottom
        // whenever the card is taller than its content.
        Spacer(Modifier.weight(1f))
        TeddButton(
            "Ouvrir Finance",
            onOpen,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Shows a one-line caption above either the amount in cents or a short dot mask, matching the
 * balance mask above.
 */
@Composable
private fun MonthFigure(
    label: String,
    amount: Long,
    hidden: Boolean,
    modifier: Modifier,
    signed: Boolean = false
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(2.dp), horizontalAlignment = Alignment.Start) {
        Text(label, style = TeddType.caption, color = TeddTokens.inkMuted, maxLines = 1)
        if (hidden) {
            Text("• • •", style = TeddType.amount, color = TeddTokens.ink)
        } else {
            TeddAmount(cents = amount, showSign = signed)
        }
    }
}

/** Focus — minutes du jour et mini-graphique des 7 derniers jours. */
@Composable
private fun TodayFocusTile(
    model: TodayModel,
    onStart: () -> Unit,
    span: Modifier
) {
    // The badge appears only when today's focus minutes exceed zero. Otherwise trailing is null
    // and no trailing slot is given.
    TeddCard(
        modifier = span,
        title = "Focus",
        iconName = "focus",
        accent = TeddTokens.modFocus,
        trailing = if (model.focusMinutesToday > 0) {
            { TeddBadge("Aujourd'hui") }
        } else {
            null
        }
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2), verticalAlignment = Alignment.Bottom) {
            Text(model.focusMinutesToday.toString(), style = TeddType.amountLg, color = TeddTokens.ink)
            Text("min aujourd'hui", modifier = Modifier.padding(bottom = 5.dp),
                style = TeddType.caption, color = TeddTokens.inkMuted)
            Spacer(Modifier.weight(1f))
            // The weekly total is the sum of the seven-day list, so [30, 0, 45, 0, 0, 20, 15]
            // reads "110 min sur 7 jours".
            Text(
                "${model.focusMin7.sum()} min sur 7 jours",
                modifier = Modifier.padding(bottom = 5.dp),
                style = TeddType.monoSm,
                color = TeddTokens.inkMuted
            )
        }
        // The bars receive the same seven-value list as the total, plus the matching day labels
        // from the model.
        FocusMinutesBars(minutes = model.focusMin7, height = 72.dp, labels = model.weekLabels)
        TeddButton(
            "Démarrer une session",
            onStart,
            modifier = Modifier.fillMaxWidth(),
            icon = "play"
        )
    }
}

/** Chiffres du jour — envies traversées, décisions réfléchies du mois, cartes à réviser. */
@Composable
private fun TodayNumbersTile(
    model: TodayModel,
    onReview: () -> Unit,
    onWantCrossing: () -> Unit,
    span: Modifier
) {
    TeddCard(
        modifier = span,
        title = "Le jour en chiffres",
        iconName = "trend",
        accent = TeddTokens.modHabits
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
            // A count of zero or a null rate shows an em dash instead of a number. For a
            // fractional rate, toInt drops the fraction, so 66.7 shows as "66 %".
            Figure("Envies traversées", if (model.crossingsToday > 0) model.crossingsToday.toString() else "—")
            Figure("Décisions réfléchies ce mois", model.rationalRateMonth?.let { "${it.toInt()} %" } ?: "—")
            Figure("Cartes à réviser", if (model.cardsDue > 0) model.cardsDue.toString() else "—")
        }
        Spacer(Modifier.weight(1f))
        Row(
            horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth()
        ) {
            // Réviser exists only when cards are due. Both buttons use weight 1, so when it is
            // absent the envy button fills the whole row.
            if (model.cardsDue > 0) {
                TeddButton(
                    "Réviser",
                    onReview,
                    modifier = Modifier.weight(1f),
                    icon = "cards"
                )
            }
            TeddButton("J'ai une envie", onWantCrossing, modifier = Modifier.weight(1f),
                kind = TeddButtonKind.Ghost)
        }
    }
}

/**
 * The label takes all remaining width with weight 1, which pushes the value to the right edge of
 * the row.
 */
@Composable
private fun Figure(label: String, value: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            label,
            modifier = Modifier.weight(1f),
            style = TeddType.body,
            color = TeddTokens.inkMuted
        )
        Text(value, style = TeddType.amount, color = TeddTokens.ink)
    }
}

/** Tâches du jour — les six premières du pool, puis le nombre de tâches restantes. */
@Composable
private fun TodayTasksTile(
    list: List<Task>,
    onToggle: (Task) -> Unit,
    onOpenList: () -> Unit,
    span: Modifier
) {
    TeddCard(
        modifier = span,
        title = "Tâches du jour",
        iconName = "today",
        accent = TeddTokens.modToday,
        trailing = {
            TeddButton("Liste du jour", onOpenList, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
        }
    ) {
        // An empty pool shows the empty state instead of the list, and no overflow line is shown.
        if (list.isEmpty()) {
            TeddEmptyState(
                title = "Aucune tâche pour aujourd'hui",
                modifier = Modifier.fillMaxWidth(),
                description = "Ajoute une tâche, ou choisis-en une dans tes objectifs et tes projets.",
            )
        } else {
            Column {
                // Only the first six tasks of the pool are rendered, in pool order.
                for (task in list.take(6)) {
                    // daysLeft may return null. Only a negative result sets dueSoon, so -2 marks
                    // the task, while 0 or null does not. A null or blank due_date shows no due
                    // label.
                    val days = daysLeft(task.due_date)
                    TeddTaskItem(
                        title = task.title,
                        done = task.status == "done",
                        onToggle = { onToggle(task) },
                        priorityColor = if (task.priority == "high") TeddTokens.danger else null,
                        dueSoon = days != null && days < 0,
                        due = task.due_date?.takeIf { it.isNotBlank() }
                            ?.let { fmtDueShort(it) },
                        meta = buildList<TeddMeta> {
                            // The first meta is always the parent kind: "milestone" maps to
                            // Objectif, "project" to Projet, and any other value, including null,
                            // to Tâche libre.
                            add(
                                TeddMeta(
                                    when (task.parent_kind) {
                                        "milestone" -> "Objectif"
                                        "project" -> "Projet"
                                        else -> "Tâche libre"
                                    }
                                )
                            )
                            // The minutes meta is added only when an estimate exists.
                            task.estimated_minutes?.let {
                                add(TeddMeta("$it min", icon = "focus"))
                            }
                        }
                    )
                }
                // Counts the tasks not rendered above: a pool of 9 shows six items and "et 3 de
                // plus dans la liste du jour".
                if (list.size > 6) {
                    Text("et ${list.size - 6} de plus dans la liste du jour",
                        modifier = Modifier.padding(start = TeddSpace.s3, top = TeddSpace.s2),
                        style = TeddType.caption, color = TeddTokens.inkMuted)
                }
            }
        }
    }
}
