/*
 * Builds the settings pane as a fixed header with a close button over a vertically scrolling stack
 * of titled sections. Each section is a SettingsSection card: profile name, theme, finance
 * display, data actions, core diagnostics and about rows, plus server and sync sections that
 * appear only when their inputs are present. Every control reads its current value from
 * AppSettings and writes back through that object's apply methods, so the screen keeps no copy of
 * the settings. Callers pass optional callbacks for reset, backup, portfolio and sync, and a
 * missing callback hides its row. The only local state is the reset-confirmation flag.
 */
package org.dortador.project.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.dortador.project.core.CoreDiagnosticsPanel
import org.dortador.project.db.nowMillis
import org.dortador.project.server.LocalServerSession
import org.dortador.project.sync.SyncStatus
import org.dortador.project.sync.SyncUiState
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddConfirmDialog
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddSize
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTag
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.teddCardShadow
import org.dortador.project.ui.teddClickable

/**
 * The settings column: a header with the close button, then the scrolling sections. The caller
 * places it; [modifier] defaults to a full-height pane 480 dp wide.
 */
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    modifier: Modifier = Modifier.fillMaxHeight().width(480.dp),
    settings: AppSettings = LocalAppSettings.current,
    onReset: (() -> Unit)? = null,
    onBackup: (() -> Unit)? = null,
    onPortfolio: (() -> Unit)? = null,
    sync: SyncUiState? = null,
    onSyncToggle: ((Boolean) -> Unit)? = null,
    onSyncNow: (() -> Unit)? = null,
) {
    // Swallow clicks so they never reach whatever lies behind the pane.
    val absorb = remember { MutableInteractionSource() }
    // The border and background are chained after the caller's modifier, so a caller-supplied size
    // or offset applies to the whole pane including its border.
    Column(
        modifier = modifier
            .background(TeddTokens.bg)
            .border(1.dp, TeddTokens.line)
            .clickable(
                interactionSource = absorb,
                indication = null,
                onClick = {},
            ),
    ) {
        // Header.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = TeddSpace.s6,
                    top = TeddSpace.s4,
                    end = TeddSpace.s4,
                    bottom = TeddSpace.s4,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight pushes the close button to the far end of the header row.
            Text(
                text = "Réglages",
                style = TeddType.title2,
                color = TeddTokens.ink,
                modifier = Modifier.weight(1f),
            )
            // The close button is the only path to onBack here; clicks elsewhere on the pane are
            // absorbed, not forwarded.
            TeddIconButton(onBack) {
                TeddIcon("close", size = 18.dp, tint = TeddTokens.ink)
            }
        }
        // This one-pixel divider sits outside the scrolling column, so it stays fixed under the
        // header while sections scroll.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(TeddTokens.line),
        )

        // Only this inner column scrolls, and the remembered scroll state keeps the position
        // across recompositions.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = TeddSpace.s5, vertical = TeddSpace.s5),
            verticalArrangement = Arrangement.spacedBy(TeddSpace.s6),
        ) {
            // ── Profil ──────────────────────────────────────────────────────────────────────
            SettingsSection(
                label = "Profil",
                subtitle = "Ton nom sert à la salutation et à tes initiales.",
            ) {
                // Only the name is editable here.
                Column(
                    modifier = Modifier.padding(TeddSpace.s2),
                    verticalArrangement = Arrangement.spacedBy(TeddSpace.s3),
                ) {
                    // The field is controlled: every keystroke goes through applyFullname, and the
                    // shown text is read back from settings.fullname, so the field shows whatever
                    // that method stores.
                    TeddField(
                        label = "Nom complet",
                        value = settings.fullname,
                        onValueChange = { settings.applyFullname(it) },
                        leading = { TeddIcon("user", size = 16.dp, tint = TeddTokens.inkMuted) },
                        placeholder = "Ex : Léa Dupont",
                    )
                }
            }

            // ── Serveur (seulement quand une session existe) ────────────────────────────────
            val serverSession = LocalServerSession.current
            // LocalServerSession is read from the composition, so the section appears or
            // disappears whenever the provided session changes between null and non-null.
            if (serverSession != null) {
                SettingsSection(
                    label = "Serveur",
                    subtitle = "Le compte de cet appareil sur le serveur dortaDor. " +
                        "S'y connecter y envoie tes données et remplace Supabase.",
                ) {
                    // The non-null session is passed down, and the section's content is built by
                    // ServerSection.
                    ServerSection(serverSession)
                }
            }

            // ── Apparence ───────────────────────────────────────────────────────────────────
            SettingsSection(
                label = "Apparence",
                subtitle = "Clair le jour, sombre le soir, ou comme ton appareil.",
            ) {
                // The first element of each pair is the key compared with themeMode.name and
                // handed to enumValueOf, so it must spell an enum constant exactly; the second is
                // only the French label.
                val themeOptions = listOf(
                    "Light" to "Clair",
                    "Dark" to "Sombre",
                    "System" to "Système",
                )
                // A key that is not a constant name makes enumValueOf throw on tap, and a
                // themeMode whose name matches no key leaves every segment unselected.
                SettingsChoiceRow(
                    label = "Thème",
                    options = themeOptions,
                    selected = settings.themeMode.name,
                    onSelect = { settings.applyThemeMode(enumValueOf(it)) },
                )
            }

            // ── Synchronisation ─────────────────────────────────────────────────────────────
            if (sync != null && onSyncToggle != null) {
                // The section needs both sync and onSyncToggle; onSyncNow may stay null, which
                // only hides the manual sync button.
                SettingsSection(
                    label = "Synchronisation",
                    subtitle = "Envoie tes données au serveur et reçoit celles de tes autres appareils.",
                ) {
                    SyncStatusCard(
                        sync = sync,
                        onToggle = onSyncToggle,
                        onSyncNow = onSyncNow,
                    )
                }
            }

            // ── Finance ─────────────────────────────────────────────────────────────────────
            SettingsSection(
                label = "Finance",
                subtitle = "Ce que le module Finance affiche à l'ouverture.",
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Arguments are positional: icon, title, caption, current value, then the
                    // change callback, which receives the negated value on each tap.
                    SettingsToggle(
                        "eye-off",
                        "Masquer les soldes par défaut",
                        "Les montants sont remplacés par \u2022\u2022\u2022\u2022\u2022 jusqu'à ce que tu touches l'icône œil.",
                        settings.hideBalance,
                        { settings.applyHideBalance(it) },
                    )
                }
            }

            // ── Données : portfolio / sauvegarde / réinitialisation ─────────────────────────
            SettingsSection(
                label = "Données",
                subtitle = "Sauvegarde, export, et réinitialisation.",
            ) {
                // The rows appear in a fixed order (portfolio, backup, reset), each only when its
                // callback was supplied.
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    if (onPortfolio != null) {
                        SettingsActionRow(
                            "cards",
                            "Portfolio et recueil de compétences",
                            "Référentiel de compétences auto-évalué, pièces de portfolio, export.",
                            destructive = false,
                            onClick = onPortfolio,
                        )
                    }
                    if (onBackup != null) {
                        SettingsActionRow(
                            "spark",
                            "Sauvegarde et synchro",
                            "Historique, exports JSON/SQL, connexion Supabase.",
                            destructive = false,
                            onClick = onBackup,
                        )
                    }
                    if (onReset != null) {
                        // The flag is remembered inside this branch, so if onReset later becomes
                        // null the flag leaves the composition and starts false again when the row
                        // returns.
                        var showResetConfirm by remember { mutableStateOf(false) }
                        // Tapping the destructive row only opens the dialog; onReset runs only
                        // from the dialog's confirm action.
                        SettingsActionRow(
                            "trash",
                            "Réinitialiser toutes les données",
                            "Supprime objectifs, projets, finances, notes, habitudes. Action irréversible.",
                            destructive = true,
                            onClick = { showResetConfirm = true },
                        )
                        if (showResetConfirm) {
                            // On confirm the flag is cleared before onReset runs, so the dialog is
                            // gone on the next composition whatever the reset callback does.
                            ResetConfirmDialog(
                                onDismiss = { showResetConfirm = false },
                                onConfirm = {
                                    showResetConfirm = false
                                    onReset()
                                },
                            )
                        }
                    }
                    // The hint checks only backup and reset, so with only onPortfolio supplied it
                    // still shows below the portfolio row.
                    if (onBackup == null && onReset == null) {
                        Text(
                            "Les options de sauvegarde et de réinitialisation s'affichent ici lorsqu'elles sont disponibles.",
                            color = TeddTokens.inkMuted,
                            fontSize = 12.sp,
                        )
                    }
                }
            }

            // ── Noyau ───────────────────────────────────────────────────────────────────────
            SettingsSection(
                label = "Noyau",
                subtitle = "Le moteur Rust : journal des faits, projections, réactions, agent.",
            ) {
                // The diagnostics panel takes no arguments here, so it gets its data by its own
                // means.
                CoreDiagnosticsPanel()
            }

            // ── À propos ────────────────────────────────────────────────────────────────────
            SettingsSection(
                label = "À propos",
                subtitle = "Apprendre, mener, écrire, compter : un noyau, hors ligne d'abord.",
            ) {
                Column {
                    // These about values are fixed strings; nothing here reads them from a build
                    // or the core.
                    AboutRow("Version", "1.0.0")
                    AboutRow("Noyau", "dortaDor core")
                    AboutRow("Données", "Hors ligne · locales")
                }
            }

            // Trailing space at the end of the scroll so the last card does not sit flush against
            // the bottom edge.
            Spacer(Modifier.height(8.dp))
        }
    }
}

/** Ligne libellé / valeur de la section À propos. */
@Composable
internal fun AboutRow(label: String, value: String) {
    // Label left with weight 1, value right-aligned by being last; long labels shrink, while the
    // value keeps its natural width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = TeddSpace.s2, vertical = TeddSpace.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            label,
            style = TeddType.caption,
            color = TeddTokens.inkMuted,
            modifier = Modifier.weight(1f),
        )
        Text(value, style = TeddType.monoSm, color = TeddTokens.ink)
    }
}

/**
 * Wraps TeddConfirmDialog with the fixed reset wording; it only forwards the two callbacks and
 * holds no state.
 */
@Composable
private fun ResetConfirmDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    TeddConfirmDialog(
        title = "Réinitialiser toutes les données ?",
        message = "Toutes tes données locales seront supprimées : objectifs, projets, " +
            "finances, notes, habitudes. Cette action est irréversible.",
        confirmLabel = "Tout réinitialiser",
        onConfirm = onConfirm,
        onDismiss = onDismiss,
    )
}

// ── Carte d'état de la synchronisation ─────────────────────────────────────────────────────
@Composable
private fun SyncStatusCard(
    sync: SyncUiState,
    onToggle: (Boolean) -> Unit,
    onSyncNow: (() -> Unit)?,
) {
    // The toggle row is always shown; the status block beneath it appears only while sync is
    // enabled.
    Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s1)) {
        SettingsToggle(
            "repeat",
            "Synchronisation activée",
            "Envoie tes changements et récupère ceux des autres appareils.",
            sync.enabled,
            onToggle,
        )
        if (sync.enabled) {
            // While a cycle runs the manual sync button is disabled, which keeps the user from
            // starting overlapping cycles.
            val busy = sync.status == SyncStatus.Syncing
            // The when is used as an expression without else, so it must cover every SyncStatus; a
            // new status needs a branch here before this compiles.
            val (icon, tint, text) = when (sync.status) {
                // Idle tells apart a never-run sync (lastSyncAt null) from one that completed at
                // least once.
                SyncStatus.Idle -> Triple(
                    "check",
                    TeddTokens.success,
                    if (sync.lastSyncAt == null) "Prêt, jamais synchronisé" else "À jour",
                )
                SyncStatus.Syncing -> Triple(
                    "clock", TeddTokens.inkMuted, "Synchronisation en cours…",
                )
                SyncStatus.Error -> Triple(
                    "alert", TeddTokens.danger, "Le dernier cycle a échoué",
                )
            }
            // An inset divider, padded on both sides, separating the toggle from the status
            // details.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = TeddSpace.s2)
                    .height(1.dp)
                    .background(TeddTokens.line),
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(TeddSpace.s2),
                verticalArrangement = Arrangement.spacedBy(TeddSpace.s2),
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    TeddIcon(icon, size = 18.dp, tint = tint, strokeWidth = 2.dp)
                    Text(
                        text,
                        style = TeddType.label,
                        color = TeddTokens.ink,
                        modifier = Modifier.weight(1f),
                    )
                    // The pending tag is shown only for a positive count; zero or negative counts
                    // show nothing.
                    if (sync.pendingChanges > 0) {
                        TeddTag("${sync.pendingChanges} en attente")
                    }
                }
                // The error text is shown whenever errorMessage is non-null, independent of
                // status, so it can appear under the Idle or Syncing line too.
                sync.errorMessage?.let {
                    Text(it, style = TeddType.caption, color = TeddTokens.danger)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    val last = sync.lastSyncAt
                    val lastText = if (last == null) {
                        "Aucune synchronisation réussie pour l'instant"
                    } else {
                        // Elapsed milliseconds become whole seconds, clamped at zero so a
                        // lastSyncAt in the future reads as just now instead of a negative age.
                        val secs = ((nowMillis() - last) / 1000).coerceAtLeast(0)
                        "Dernière : " + when {
                            // Buckets use integer division: 42 s shows seconds, 125 s gives 125 /
                            // 60 = 2 min, 7,300 s gives 2 h, and 90,000 s gives 90,000 / 86,400 =
                            // 1 j.
                            secs < 5 -> "à l'instant"
                            secs < 60 -> "il y a $secs s"
                            secs < 3600 -> "il y a ${secs / 60} min"
                            secs < 86_400 -> "il y a ${secs / 3600} h"
                            else -> "il y a ${secs / 86_400} j"
                        }
                    }
                    Text(
                        lastText,
                        style = TeddType.caption,
                        color = TeddTokens.inkMuted,
                        modifier = Modifier.weight(1f),
                    )
                    // Without onSyncNow the caption row has no button, and the weighted text takes
                    // the full width.
                    if (onSyncNow != null) {
                        TeddButton(
                            "Synchroniser",
                            onClick = onSyncNow,
                            kind = TeddButtonKind.Primary,
                            size = TeddButtonSize.Sm,
                            enabled = !busy,
                            icon = "repeat",
                        )
                    }
                }
            }
        }
    }
}

/**
 * Public section frame reused for every block: a bold label and muted subtitle, slightly inset,
 * above a full-width rounded card that holds the content.
 */
@Composable
fun SettingsSection(
    label: String,
    subtitle: String,
    content: @Composable () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
        Column(
            modifier = Modifier.padding(horizontal = TeddSpace.s1),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(label, style = TeddType.bodyStrong, color = TeddTokens.ink)
            Text(subtitle, style = TeddType.caption, color = TeddTokens.inkMuted)
        }
        // The card's own 2-step padding plus the 2-step padding inside most rows gives the content
        // its inset from the card edge.
        TeddCard(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(TeddTokens.rMd),
            padding = PaddingValues(TeddSpace.s2),
        ) {
            content()
        }
    }
}

// ── Ligne à choix segmenté (thème) ──────────────────────────────────────────────────────────
@Composable
private fun SettingsChoiceRow(
    label: String,
    options: List<Pair<String, String>>,
    selected: String,
    onSelect: (String) -> Unit,
) {
    Column(
        modifier = Modifier.padding(TeddSpace.s2),
        verticalArrangement = Arrangement.spacedBy(TeddSpace.s2),
    ) {
        Text(label, style = TeddType.label, color = TeddTokens.ink)
        // The track is padded by this inset and its corner radius is inset plus rSm, so the
        // rSm-rounded segments inside sit concentric with the track's corners.
        val inset = 3.dp
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    TeddTokens.surfaceSunken,
                    RoundedCornerShape(inset + TeddTokens.rSm),
                )
                .padding(inset),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // Each option gets weight 1, so segments share the width equally regardless of label
            // length; maxLines = 1 keeps labels from wrapping.
            options.forEach { (key, optionLabel) ->
                val isSelected = key == selected
                val shape = RoundedCornerShape(TeddTokens.rSm)
                // Only the selected segment gets the card shadow and surface colour in both colour
                // arguments of teddClickable; the others pass transparent, so the sunken track
                // shows through.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .then(if (isSelected) Modifier.teddCardShadow(shape) else Modifier)
                        .teddClickable(
                            { onSelect(key) },
                            shape,
                            if (isSelected) TeddTokens.surface else Color.Transparent,
                            if (isSelected) TeddTokens.surface else Color.Transparent,
                            role = Role.Tab,
                        )
                        .height(TeddSize.controlSm),
                    contentAlignment = Alignment.Center,
                ) {
                    // Selection is also shown by weight (560 vs 450) and ink colour, not by the
                    // background alone.
                    Text(
                        optionLabel,
                        style = TeddType.caption.copy(
                            fontWeight = FontWeight(if (isSelected) 560 else 450),
                        ),
                        color = if (isSelected) TeddTokens.ink else TeddTokens.inkMuted,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

// ── Ligne d'action (sauvegarde / export / réinit.) ──────────────────────────────────────────
@Composable
private fun SettingsActionRow(
    icon: String,
    title: String,
    caption: String,
    destructive: Boolean,
    onClick: () -> Unit,
) {
    // The whole row is the click target; the trailing chevron is decoration only.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .teddClickable(onClick = onClick)
            .padding(TeddSpace.s2),
        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The destructive flag tints both the icon and the title with the danger colour; the
        // caption stays muted either way.
        TeddIcon(
            icon,
            size = 18.dp,
            tint = if (destructive) TeddTokens.danger else TeddTokens.inkMuted,
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                title, style = TeddType.label,
                color = if (destructive) TeddTokens.danger else TeddTokens.ink,
            )
            Text(caption, style = TeddType.caption, color = TeddTokens.inkMuted)
        }
        TeddIcon("chevron-right", size = 16.dp, tint = TeddTokens.inkSubtle)
    }
}

@Composable
private fun SettingsToggle(
    icon: String,
    title: String,
    caption: String,
    on: Boolean,
    onChange: (Boolean) -> Unit,
) {
    // The row, not the switch, handles the tap, and it is marked with the Switch role so
    // accessibility reports it as a toggle.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .teddClickable(
                onClick = { onChange(!on) },
                role = Role.Switch,
            )
            .padding(TeddSpace.s2),
        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TeddIcon(icon, size = 18.dp, tint = TeddTokens.inkMuted)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(title, style = TeddType.label, color = TeddTokens.ink)
            Text(caption, style = TeddType.caption, color = TeddTokens.inkMuted)
        }
        // The switch only draws the state it is given; the value changes when the caller feeds
        // back the updated value.
        SettingsSwitch(on)
    }
}

/**
 * Draws a 36 × 20 dp track with a 16 dp thumb; 2 dp padding on each side leaves the thumb 2 dp
 * from the track ends, and centred vertically.
 */
@Composable
private fun SettingsSwitch(on: Boolean) {
    val trackColor = if (on) TeddTokens.lime else TeddTokens.lineStrong
    // Changing contentAlignment moves the thumb from start to end when on; there is no animation,
    // so it jumps between positions.
    Box(
        modifier = Modifier
            .size(width = 36.dp, height = 20.dp)
            .background(trackColor, RoundedCornerShape(TeddTokens.rFull)),
        contentAlignment = if (on) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        // The thumb colour changes with the state so it stays visible against the track colour.
        Box(
            modifier = Modifier
                .padding(horizontal = 2.dp)
                .size(16.dp)
                .background(
                    if (on) TeddTokens.onLime else TeddTokens.surface,
                    CircleShape,
                ),
        )
    }
}
