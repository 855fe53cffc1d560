package org.dortador.project.ui.habits

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddEmptyState
import org.dortador.project.ui.TeddInkBlock
import org.dortador.project.ui.TeddScreenHeader
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.InkButton
import org.dortador.project.ui.adaptive.WindowClass
import org.dortador.project.ui.adaptive.WithWindowClass
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.nav.TeddBottomNav
import org.dortador.project.ui.nav.TeddNavRail
import org.dortador.project.ui.settings.SettingsDrawerHost
import org.dortador.project.ui.settings.rememberSettingsDrawer

/**
 * The habits screen.
 *
 * There is no chain of days: the screen offers a single point of entry ("I have a craving") leading to the
 * observation flow, plus [HabitTallies], where crossings and non-crossings get equal space.
 *
 * Even with zero data the screen shows a craving CTA (the ink block on compact, the header button on
 * expanded); only the tallies depend on data, with a [TeddEmptyState] when there is nothing to tally yet.
 */
@Composable
fun HabitsScreen(
    repos: TeddRepositories,
    onNavigate: (Section) -> Unit = { },
    modifier: Modifier = Modifier,
) {
    // The model is remembered above the window-class switch, so changing between compact and
    // expanded layouts keeps the same model and its craving step.
    val model = rememberHabitsModel(repos)
    WithWindowClass(modifier) { wc ->
        when (wc) {
            // Every class other than Compact falls through to the rail layout.
            WindowClass.Compact -> HabitsCompactLayout(model, onNavigate)
            else -> HabitsExpandedLayout(model, onNavigate)
        }
    }
    // The craving flow is drawn after the layout; when idle nothing extra is emitted.
    when (model.step) {
        CravingStep.Naming -> CravingNamingScreen(model)
        CravingStep.Describing -> CravingDescribingScreen(model)
        CravingStep.Guidance -> CravingGuidanceScreen(model)
        CravingStep.Idle -> Unit
    }
}

@Composable
private fun HabitsCompactLayout(
    model: HabitsModel,
    onNavigate: (Section) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize().background(TeddTokens.bg),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives this column the height left after the bottom nav, which keeps the
            // nav pinned. The status-bar inset sits before verticalScroll, so it stays fixed,
            // while the 16.dp padding after it scrolls with the content.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(text = "Habitudes", style = TeddType.title1, color = TeddTokens.ink)
                HabitsBody(model)
            }
            // Only the nav takes the navigation-bar inset, so it sits above the system bar while
            // the scroll area ends at the nav.
            TeddBottomNav(active = Section.Habits, onNavigate = onNavigate, modifier = Modifier.navigationBarsPadding())
        }
    }
}

@Composable
private fun HabitsExpandedLayout(
    model: HabitsModel,
    onNavigate: (Section) -> Unit,
) {
    // Rail + header + primary action + body. Settings stays reachable via the rail's settings button + drawer.
    val drawer = rememberSettingsDrawer()
    // The settings drawer is hosted only in the expanded layout, where the rail's settings button
    // is its only opener here.
    SettingsDrawerHost(
        state = drawer,
        onNavigate = onNavigate,
    ) {
        Row(
            modifier = Modifier.fillMaxSize().background(TeddTokens.bg),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            TeddNavRail(active = Section.Habits, onNavigate = onNavigate, onSettingsClick = { drawer.open() })
            // Header (title + subtitle + "J'ai une envie" button), then a constrained reading width.
            Column(
                modifier =
                    Modifier.weight(1f).fillMaxHeight()
                        .verticalScroll(rememberScrollState())
                        .padding(start = TeddSpace.s8, top = TeddSpace.s8, end = TeddSpace.s8, bottom = TeddSpace.s12),
                verticalArrangement = Arrangement.spacedBy(TeddSpace.s6),
                horizontalAlignment = Alignment.Start,
            ) {
                // The subtitle wording depends only on totalObservations. For example, 0 gives
                // "Aucune observation", and 5 observations with 2 crossings give "5 observations ·
                // 2 traversées".
                TeddScreenHeader(
                    title = "Habitudes",
                    subtitle =
                        if (model.totalObservations == 0) "Aucune observation"
                        else if (model.totalObservations == 1) "1 observation · ${model.totalCrossings} traversée"
                        else "${model.totalObservations} observations · ${model.totalCrossings} traversées",
                    actions = {
                        TeddButton(
                            text = "J'ai une envie",
                            onClick = { model.startCraving() },
                            kind = TeddButtonKind.Primary,
                        )
                    },
                )
                // The 880.dp cap only limits wide windows; narrower ones keep their full width.
                Column(
                    modifier = Modifier.widthIn(max = 880.dp),
                    verticalArrangement = Arrangement.spacedBy(TeddSpace.s5),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The header already carries the craving button here, so the ink block is left out.
                    HabitsBody(model, showInkBlock = false)
                }
            }
        }
    }
}

/**
 * The habits page body: the optional hero ink block, then the tallies or the empty card.
 */
@Composable
private fun HabitsBody(model: HabitsModel, showInkBlock: Boolean = true) {
    // showInkBlock defaults to true, so the compact layout gets the hero block and the expanded
    // layout passes false.
    if (showInkBlock) {
        TeddInkBlock(
            overline = "Un seul point d'entrée",
            title = "J'ai une envie",
            body = "Observer l'envie plutôt que la combattre : sensations, intensité, issue. Céder compte autant que traverser.",
        ) {
            Row(modifier = Modifier.padding(top = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                InkButton(
                    text = "Commencer l'observation",
                    onClick = { model.startCraving() },
                )
            }
        }
    }
    // With zero observations the tallies are replaced by an empty card. Its CTA calls the same
    // startCraving as the other entry points, so the screen always has a way into the flow. On
    // compact, both the ink block and this CTA are shown.
    if (model.totalObservations == 0) {
        TeddCard(modifier = Modifier.fillMaxWidth()) {
            TeddEmptyState(
                title = "Aucune observation pour l'instant",
                modifier = Modifier.fillMaxWidth(),
                description =
                    "Il n'y a pas de chaîne de jours à ne pas casser : " +
                        "chaque envie observée compte, qu'elle soit traversée ou non.",
                actionLabel = "Observer une envie",
                onAction = { model.startCraving() },
            )
        }
    } else {
        // Each tally shows whether the habit was held today and can record it once per day.
        HabitTallies(
            tallies = model.tallies,
            isTallied = model::validatedToday,
            onValidate = { model.validate(it.habit) },
        )
    }
}
