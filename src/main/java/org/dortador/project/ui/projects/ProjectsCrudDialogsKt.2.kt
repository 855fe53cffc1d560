/*
 * Renders the body of a create-or-edit dialog for a Kanban column. It shows a header, a scrolling
 * form with a name field, a color picker and a terminal-column toggle, and then a footer. The
 * caller owns all editable values as MutableState objects: the inputs write straight into them,
 * and the submit action reads the color and terminal flag at click time. The submit callback gets
 * the color and flag together with the fixed columnId, but not the name, which stays in nameState
 * for the caller to read.
 */
package org.dortador.project.ui.projects

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.backgroundRounded
import org.dortador.project.ui.borderSmallRadius
import org.dortador.project.ui.clipToExtraSmallRadius
import org.dortador.project.ui.clipToSmallRadius

/**
 * centerModal must be the ColumnScope of the enclosing modal column, because its weight modifier
 * is applied to the form area below.
 */
@Composable
private fun projectStatusFormDialogContent(
    isNew: Boolean,
    onClose: () -> Unit,
    canSubmit: Boolean,
    onSubmit: (String, String, Boolean) -> Unit,
    columnId: String,
    colorState: MutableState<String>,
    terminalState: MutableState<Boolean>,
    nameState: MutableState<String>,
    nameTaken: Boolean,
    centerModal: ColumnScope,
) {
    val eyebrow = if (isNew) "NOUVELLE COLONNE" else "MODIFIER LA COLONNE"
    // In edit mode the subtitle follows the name as it is typed. A blank or whitespace-only name
    // such as "  " shows "Sans titre".
    val subtitle = if (isNew) "Crée une colonne Kanban" else nameState.value.ifBlank { "Sans titre" }
    FormHeader(eyebrow, subtitle, onClose)
    // Weight 1 with fill true makes this column take exactly the height left between header and
    // footer. Only the form scrolls, while the header and footer stay in place.
    Column(
        with(centerModal) { Modifier.weight(1.0f, true) }
            .fillMaxWidth()
            .verticalScroll(rememberScrollState(0))
            .padding(22.dp),
        Arrangement.spacedBy(14.dp),
        Alignment.Start,
    ) {
        // The setter lambda is remembered per nameState, so each recomposition passes the same
        // callback instance. The error message is non-null only when nameTaken is true.
        EntityNameField(
            nameState.value,
            remember(nameState) {
                { it2: String -> nameState.value = it2 }
            },
            "Nom de la colonne (À faire, En cours, Terminé…)",
            if (nameTaken) "Une colonne avec ce nom existe déjà." else null,
        )
        // The color setter is remembered per colorState in the same way as the name setter.
        EntityColorPicker(
            colorState.value,
            remember(colorState) {
                { it2: String -> colorState.value = it2 }
            },
        )
        // Terminal column toggle
        Row(
            Modifier
                .fillMaxWidth()
                .clipToSmallRadius()
                .backgroundRounded(
                    color = (if (terminalState.value) TeddTokens.success.copy(alpha = 0.08f) else TeddTokens.surfaceSunken),
                )
                .borderSmallRadius(
                    width = 1.dp,
                    color = if (terminalState.value) TeddTokens.success.copy(alpha = 0.35f) else TeddTokens.line,
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = remember(terminalState) {
                        { terminalState.value = !terminalState.value }
                    },
                )
                .padding(12.dp),
            Arrangement.spacedBy(10.dp),
            Alignment.CenterVertically,
        ) {
            // The whole row above is clickable with no ripple and flips terminalState. This box
            // mirrors that flag: gradient-filled with a check icon when true, outlined when false.
            Box(
                Modifier
                    .size(18.dp)
                    .clipToExtraSmallRadius()
                    .then(
                        if (terminalState.value) {
                            Modifier.background(
                                TeddTokens.signatureGradient,
                                RoundedCornerShape(TeddTokens.rXs),
                            )
                        } else {
                            Modifier.border(1.5.dp, TeddTokens.inkSubtle, RoundedCornerShape(TeddTokens.rXs))
                        }
                    ),
                Alignment.Center,
            ) {
                if (terminalState.value) {
                    TeddIcon("check", size = 11.dp, color = TeddTokens.onAction, strokeWidth = 2.5.dp)
                }
            }
            // Weight 1 gives the labels all the row width left after the box, so the long
            // description wraps instead of overflowing.
            Column(Modifier.weight(1.0f)) {
                Text(
                    "Colonne terminale",
                    color = TeddTokens.ink,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    "Les tâches dans cette colonne seront considérées comme faites (status = done).",
                    color = TeddTokens.inkMuted,
                    fontSize = 11.5.sp,
                )
            }
        }
    }
    // The keys are the state objects, not their values, because the lambda reads colorState.value
    // and terminalState.value only when invoked. The values submitted are therefore those current
    // at click time, not those at the last recomposition.
    val submitAction = remember(onSubmit, columnId, colorState, terminalState) {
        { onSubmit(columnId, colorState.value, terminalState.value) }
    }
    // canSubmit and isNew are passed through unchanged, and submitAction is the remembered lambda
    // built above.
    FormFooter(canSubmit, isNew, onClose, submitAction)
}
