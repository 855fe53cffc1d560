/*
 * Builds reusable Compose pieces for a design system: a 12-column wrapping grid, a confirmation
 * dialog, a screen header, an empty-state block and a sliding side panel. All of them are styled
 * from the shared TeddTokens, TeddSpace and TeddType values. The grid is the only piece that does
 * its own measuring. Children tag themselves with bentoSpan, and the grid reads that parent data
 * back while grouping children into rows, measuring them and placing them. The other composables
 * are plain column and row arrangements that take text and callbacks, leaving all state, such as
 * whether a dialog or panel is shown, to the caller.
 */
package org.dortador.project.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import java.util.Locale

/** Donnée parent lue par [TeddBento] : nombre de colonnes occupées par l'enfant. */
private class BentoSpan(val span: Int) : ParentDataModifier {
    /**
     * Returns itself as the parent data, replacing whatever an earlier parent-data modifier in the
     * chain produced; TeddBento reads it back by casting each measurable's parentData, and
     * anything else counts as a full-width item.
     */
    override fun Density.modifyParentData(parentData: Any?): Any = this@BentoSpan
}

/** Largeur de l'élément dans un [TeddBento], ramenée entre 1 et 12 colonnes. */
fun Modifier.bentoSpan(span: Int): Modifier = this.then(BentoSpan(span.coerceIn(1, 12)))

/**
 * Grille 12 colonnes adaptative : un élément passe à la ligne suivante quand
 * la sienne est pleine, chaque ligne prend la hauteur de son plus haut
 * élément. Sans [bentoSpan], un élément occupe toute la ligne.
 */
@Composable
fun TeddBento(
    modifier: Modifier = Modifier,
    gap: Dp = TeddSpace.s4,
    content: @Composable () -> Unit
) {
    // Measures in three passes: it assigns children to rows by span, sizes each row to its tallest
    // child, then places the rows top to bottom with the same gap between columns and between
    // rows.
    Layout(content = content, modifier = modifier) { measurables, constraints ->
        val gapPx = gap.roundToPx()
        val columns = 12
        // Approx of width per column
        val totalWidth = constraints.maxWidth
        // Column width stays a float and is only truncated per item: with maxWidth 1200 and a 16px
        // gap it is (1200 - 11*16) / 12 ≈ 85.33, and a span-6 item gets 6*85.33 + 5*16 = 592, so
        // two of them plus one gap fill exactly 1200.
        val columnWidth = (totalWidth - (gapPx * (columns - 1))) / columns.toFloat()

        // Starts "full" so that the first item opens the first row
        var currentRowSum = columns
        // Rows hold child indices rather than measurables, so placeables and spans can be looked
        // up by the same index in the later passes.
        val rows = mutableListOf<MutableList<Int>>() // indices of measurables in each row

        measurables.forEachIndexed { index, m ->
            val span = (m.parentData as? BentoSpan)?.span ?: columns
            // A new row opens whenever this span would overflow the current one; spans 8, 6, 4
            // give rows [0] and [1, 2], since 8 + 6 > 12 but 6 + 4 ≤ 12. An item with no span
            // counts as 12, so it always sits alone on its row.
            if (currentRowSum + span > columns) {
                rows.add(mutableListOf())
                currentRowSum = 0
            }
            rows.last().add(index)
            currentRowSum += span
        }

        val placeables = arrayOfNulls<Placeable>(measurables.size)
        var totalHeight = 0
        val rowHeights = mutableListOf<Int>()

        // Measure each row (uniform height within the row = tallest item)
        rows.forEach { row ->
            var maxRowHeight = 0
            row.forEach { index ->
                val span = (measurables[index].parentData as? BentoSpan)?.span ?: columns
                val width = (span * columnWidth + (span - 1) * gapPx).toInt()
                // Each child's minimum intrinsic height at its final width sets the row height
                // before any real measure, because a child may only be measured once per layout
                // pass.
                val placeholder = measurables[index].minIntrinsicHeight(width)
                maxRowHeight = maxOf(maxRowHeight, placeholder)
            }
            row.forEach { index ->
                val span = (measurables[index].parentData as? BentoSpan)?.span ?: columns
                val width = (span * columnWidth + (span - 1) * gapPx).toInt()
                // Fixed constraints force every child in the row to the row's height and to its
                // span width, whatever size it would pick on its own.
                placeables[index] = measurables[index].measure(Constraints.fixed(width, maxRowHeight))
            }
            rowHeights.add(maxRowHeight)
            totalHeight += maxRowHeight
        }
        // Gaps go only between rows; with no children there are no rows, and the height stays 0.
        totalHeight += gapPx * maxOf(0, rows.size - 1)

        // The grid always reports the full max width as its own width, however much of it the rows
        // actually use.
        layout(constraints.maxWidth, totalHeight) {
            var y = 0
            rows.forEachIndexed { rowIndex, row ->
                var x = 0
                // x advances by the same truncated width used when measuring, so positions match
                // the sizes given earlier; placeRelative mirrors x in right-to-left layouts.
                row.forEach { index ->
                    placeables[index]?.placeRelative(x, y)
                    val span = (measurables[index].parentData as? BentoSpan)?.span ?: columns
                    val width = (span * columnWidth + (span - 1) * gapPx).toInt()
                    x += width + gapPx
                }
                // rowHeights is filled in the same order as rows, so rowIndex finds the height of
                // the row just placed.
                y += rowHeights[rowIndex] + gapPx
            }
        }
    }
}

// ── TeddConfirmDialog ─────────────────────────────────────────────────────
/**
 * Confirmation destructive/explicite. Corps du [Dialog] = titre, message,
 * boutons `[Annuler][confirmer]`. `danger = true` rend le bouton de
 * confirmation destructif (supprimer, révoquer) avec une icône corbeille ;
 * `false` le rend primaire (action affirmative hors destruction, ex.
 * « Activer maintenant »).
 */
@Composable
fun TeddConfirmDialog(
    title: String,
    message: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    danger: Boolean = true,
    cancelLabel: String = "Annuler"
) {
    // The dialog stays on screen for as long as this composable is in composition. onDismiss is
    // called on a dismiss request and by the cancel button, while the confirm button calls only
    // onConfirm, so hiding the dialog after confirming is up to the caller.
    Dialog(onDismissRequest = onDismiss) {
        val shape = RoundedCornerShape(TeddTokens.rLg)
        // The shadow, background and border use the same rounded shape and come before the
        // padding, so the padding only insets the content.
        Column(
            modifier = Modifier
                .width(400.dp)
                .teddOverlayShadow(shape)
                .background(TeddTokens.surfaceOverlay, shape)
                .border(1.dp, TeddTokens.line, shape)
                .padding(TeddSpace.s6),
            verticalArrangement = Arrangement.spacedBy(TeddSpace.s3),
        ) {
            Text(title, style = TeddType.title2, color = TeddTokens.ink)
            Text(message, style = TeddType.body, color = TeddTokens.inkMuted)
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = TeddSpace.s2),
                horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2, Alignment.End),
            ) {
                // Cancel is declared first, and with end alignment both buttons sit at the right
                // edge with confirm last.
                TeddButton(
                    cancelLabel, kind = TeddButtonKind.Ghost, onClick = onDismiss,
                )
                TeddButton(
                    confirmLabel,
                    kind = if (danger) TeddButtonKind.Danger else TeddButtonKind.Primary,
                    icon = if (danger) "trash" else null, onClick = onConfirm,
                )
            }
        }
    }
}

// ── ScreenHeader ──────────────────────────────────────────────────────────
/**
 * En-tête d'écran : surtitre optionnel en capitales, titre sur une ligne
 * (plus grand si `large`), sous-titre optionnel, et `actions` à droite,
 * alignées en bas du bloc de texte.
 */
@Composable
fun TeddScreenHeader(
    title: String,
    modifier: Modifier = Modifier,
    eyebrow: String? = null,
    subtitle: String? = null,
    large: Boolean = false,
    serif: Boolean = false,
    actions: @Composable RowScope.() -> Unit = {}
) {
    // Bottom alignment lines the actions up with the bottom of the text block, whether or not a
    // subtitle is shown.
    Row(
        modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s4),
        verticalAlignment = Alignment.Bottom
    ) {
        // The weight gives the text the width left after the actions are measured, so a long title
        // is cut with an ellipsis instead of pushing the actions out of the row.
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(TeddSpace.s1)
        ) {
            // Upper-casing with Locale.ROOT gives the same result whatever the device language.
            if (eyebrow != null) {
                Text(
                    eyebrow.uppercase(Locale.ROOT),
                    style = TeddType.monoSm,
                    color = TeddTokens.inkMuted,
                    maxLines = 1
                )
            }
            // The serif flag only swaps the font family of the chosen style; size and the other
            // attributes still come from displayLg or title1.
            Text(
                title,
                style = (if (large) TeddType.displayLg else TeddType.title1)
                    .let { if (serif) it.copy(fontFamily = FontFamily.Serif) else it },
                color = TeddTokens.ink,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            if (subtitle != null) {
                Text(subtitle, style = TeddType.body, color = TeddTokens.inkMuted)
            }
        }
        actions()
    }
}

// ── EmptyState ────────────────────────────────────────────────────────────
/**
 * Quand une liste n'a rien à montrer. Icône optionnelle en tuile, `title`
 * (le QUI), `description` optionnelle (le QUOI / comment faire), action
 * optionnelle (le COMMENT). Centré, avec assez d'air (`s8`) pour respirer
 * mais sans drama.
 */
@Composable
fun TeddEmptyState(
    title: String,
    modifier: Modifier = Modifier,
    description: String? = null,
    icon: String? = null,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null
) {
    // The padding is applied after the caller's modifier, so it insets within whatever size the
    // caller sets.
    Column(
        modifier.padding(TeddSpace.s8),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(TeddSpace.s2)
    ) {
        if (icon != null) {
            Box(
                Modifier.size(44.dp).background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rMd)),
                contentAlignment = Alignment.Center
            ) {
                TeddIcon(icon, size = 20.dp, tint = TeddTokens.inkMuted)
            }
            // This spacer adds to the column's s2 spacing, which widens the gap below the icon
            // tile.
            Spacer(Modifier.height(TeddSpace.s1))
        }
        Text(title, style = TeddType.title2, color = TeddTokens.ink, textAlign = TextAlign.Center)
        if (description != null) {
            Text(
                description,
                style = TeddType.body,
                color = TeddTokens.inkMuted,
                textAlign = TextAlign.Center,
                modifier = Modifier.widthIn(max = 420.dp)
            )
        }
        // The button appears only when both a label and a callback are given; either one alone
        // shows nothing.
        if (actionLabel != null && onAction != null) {
            Spacer(Modifier.height(TeddSpace.s2))
            TeddButton(actionLabel, kind = TeddButtonKind.Primary, onClick = onAction)
        }
    }
}

// ── SidePanel ─────────────────────────────────────────────────────────────
/**
 * Panneau latéral droit qui glisse au-dessus d'une scrim assombrie qui ferme
 * au clic. Header auto (titre + `TeddIconButton` fermeture), corps, footer
 * optionnel collant en bas si `trailingContent` fourni. `visible = false`
 * démonte proprement le panneau (rien n'est composé dessous) — l'appelant
 * n'a pas à gérer le cycle de vie lui-même.
 */
@Composable
fun BoxScope.TeddSidePanel(
    visible: Boolean,
    onDismiss: () -> Unit,
    title: String,
    width: Dp = TeddSize.sidePanel,
    trailingContent: (@Composable RowScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // The receiver is BoxScope so the panel can align to the right edge of the caller's Box, and
    // the scrim covers that whole Box. The scrim is declared first, so the panel draws above it.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(tween(150)),
        exit = fadeOut(tween(150)),
    ) {
        // Tapping anywhere on the scrim calls onDismiss, and the null indication means no ripple
        // is shown.
        Box(
            Modifier
                .fillMaxSize()
                .background(Color(0x66000000))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onDismiss,
                ),
        )
    }
    // The slide offsets equal the panel's full width, so it enters from the right edge and leaves
    // past it; entry takes 220 ms and exit 180 ms, while the scrim fades over 150 ms.
    AnimatedVisibility(
        visible = visible,
        modifier = Modifier.align(Alignment.CenterEnd),
        enter = slideInHorizontally(tween(220)) { it },
        exit = slideOutHorizontally(tween(180)) { it },
    ) {
        // The empty click handler makes taps on the panel's blank areas land on the panel with no
        // ripple and no action.
        Column(
            Modifier
                .width(width)
                .fillMaxHeight()
                .background(TeddTokens.surfaceOverlay)
                .border(1.dp, TeddTokens.line)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                ),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(
                    start = TeddSpace.s6,
                    top = TeddSpace.s5,
                    end = TeddSpace.s4,
                    bottom = TeddSpace.s4,
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    title,
                    style = TeddType.title2,
                    color = TeddTokens.ink,
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                TeddIconButton(onDismiss) {
                    TeddIcon("close")
                }
            }
            // The weighted body takes all the height left by the header and footer, which pins the
            // footer to the bottom.
            Column(Modifier.weight(1f).padding(horizontal = TeddSpace.s6)) {
                content()
            }
            // Without trailingContent there is no footer row at all, and the body reaches the
            // bottom of the panel.
            if (trailingContent != null) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .background(TeddTokens.surfaceSunken)
                        .padding(horizontal = TeddSpace.s6, vertical = TeddSpace.s4),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2, Alignment.End),
                    content = trailingContent,
                )
            }
        }
    }
}
