/*
 * Renders a modal form for creating or editing an expense list, and provides a suspend helper that
 * stores the recurrence chosen in that form. ListEditPanel keeps each field as local Compose state
 * seeded from the existing list. It draws the fields through the private FieldLabel,
 * SmallTextField and ResetModeRow helpers, and on save hands a trimmed ListDraft to the caller.
 * The panel only reports edits through its callbacks, so persisting the draft and calling
 * applyListRecurrence are left to whoever supplies onSave. applyListRecurrence takes the saved
 * list's id and the previous record, decides the next reset date, and passes everything to the
 * expense-list repository.
 */
package org.dortador.project.ui.finance

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.valriza.db.Expense_list

import org.dortador.project.db.DateMath
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.LocalUseFullScreenForm
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddSize
import org.dortador.project.ui.TeddTokens

/**
 * Small muted semi-bold caption drawn 6dp above each input in the form body.
 */
@Composable
private fun FieldLabel(label: String) {
    Text(label, color = TeddTokens.inkMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
}

/**
 * Create / edit dialog for an expense list. Pass [existing] to edit, null to create;
 * a non-null [onDelete] adds a delete button.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ListEditPanel(
    existing: Expense_list?,
    onClose: () -> Unit,
    onSave: (ListDraft) -> Unit,
    onDelete: (() -> Unit)?,
) {
    // Re-key the field state by list id so a different list does not keep the previous fields.
    var name by remember(existing?.id) { mutableStateOf(existing?.name ?: "") }
    var desc by remember(existing?.id) { mutableStateOf(existing?.description ?: "") }
    // A new list starts as "active", the first option of the status control, so one segment is
    // always highlighted on create.
    var status by remember(existing?.id) { mutableStateOf(existing?.status ?: "active") }
    var date by remember(existing?.id) { mutableStateOf(existing?.date ?: "") }
    // A new list defaults to "once", which keeps the "À l'échéance" reset-mode rows hidden until
    // another cadence is picked.
    var recurrence by remember(existing?.id) { mutableStateOf(existing?.recurrence ?: "once") }
    // resetMode always has a value, even for a one-off list, so the draft built on save never
    // carries an empty mode.
    var resetMode by remember(existing?.id) { mutableStateOf(existing?.reset_mode ?: "reset") }
    val isEdit = existing != null
    // Only the name gates saving: a name of only spaces such as "   " counts as blank and disables
    // the save button.
    val valid = name.isNotBlank()
    // Full-screen form instead of the side panel.
    val fullScreenForm = LocalUseFullScreenForm.current
    // usePlatformDefaultWidth = false lets the dialog content span the whole window, so the Box
    // below can act as its own backdrop.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(dismissOnClickOutside = true, usePlatformDefaultWidth = false),
    ) {
        // This Box is the backdrop. It is translucent black over the window in side-panel mode and
        // opaque in full-screen mode, and a tap anywhere on it calls onClose without a ripple.
        Box(
            Modifier.fillMaxSize()
                .then(
                    if (fullScreenForm) Modifier.background(TeddTokens.bg)
                    else Modifier.background(Color.Black.copy(alpha = 0.35f)),
                )
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClose),
        ) {
            // The form surface either fills the screen or is a fixed-width, full-height panel
            // pinned to the right edge. imePadding is applied only in full-screen mode to keep the
            // fields above the keyboard.
            Column(
                Modifier.then(
                    if (fullScreenForm) Modifier.fillMaxSize()
                    else Modifier.align(Alignment.CenterEnd).width(TeddSize.sidePanel).fillMaxHeight(),
                )
                    .background(TeddTokens.bg)
                    .then(if (fullScreenForm) Modifier else Modifier.border(1.dp, TeddTokens.line, RoundedCornerShape(0.dp)))
                    .then(if (fullScreenForm) Modifier.imePadding() else Modifier)
                    // Swallow clicks so they don't reach the dismissing backdrop.
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {}),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The header row holds the mode title and the close control and stays fixed above
                // the scrolling body.
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .border(1.dp, TeddTokens.line, RoundedCornerShape(0.dp))
                        .padding(horizontal = 22.dp, vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // weight(1f) gives the title column all remaining width, which pushes the
                    // close control to the row's end.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = if (isEdit) "MODIFIER LA LISTE" else "NOUVELLE LISTE",
                            color = TeddTokens.inkMuted,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = 0.6.sp,
                        )
                        // Live preview of the name field that updates on every keystroke, showing
                        // "Sans nom" while the name is blank.
                        Text(
                            text = if (name.isBlank()) "Sans nom" else name,
                            color = TeddTokens.ink,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                    // The close control is a "plus" icon rotated 45 degrees so it reads as an X,
                    // and it calls the same onClose as the backdrop.
                    Box(
                        modifier = Modifier.clip(RoundedCornerShape(TeddTokens.rXs))
                            .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rXs))
                            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClose)
                            .padding(8.dp),
                    ) { Box(Modifier.rotate(45f)) { TeddIcon("plus", size = 14.dp, color = TeddTokens.inkMuted) } }
                }
                // The body takes the height left between header and footer and scrolls on its own,
                // so the footer buttons stay visible however long the form grows.
                Column(
                    modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(22.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        FieldLabel("Nom de la liste")
                        Spacer(Modifier.height(6.dp))
                        // SmallTextField arguments are positional: the current value, the setter
                        // that writes back into the state above, and the placeholder text.
                        SmallTextField(name, { name = it }, "Ex. Courses semaine 21")
                    }
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        FieldLabel("Description (optionnel)")
                        Spacer(Modifier.height(6.dp))
                        SmallTextField(desc, { desc = it }, "Liste prête pour samedi.")
                    }
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        FieldLabel("Statut")
                        Spacer(Modifier.height(6.dp))
                        // Segmented 2-option control (active / planned).
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .clip(RoundedCornerShape(TeddTokens.rSm))
                                .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rSm))
                                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                                .padding(3.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Each pair is (stored value, French label). A tap stores the raw
                            // value v, so status only ever becomes "active" or "planned" through
                            // this control.
                            for ((v, lab) in listOf("active" to "Active", "planned" to "Planifiée")) {
                                // Highlighting compares against the stored string, so an existing
                                // list whose status matches neither value shows no selected
                                // segment.
                                val on = status == v
                                Box(
                                    modifier = Modifier.weight(1f).height(30.dp)
                                        .clip(RoundedCornerShape(TeddTokens.rXs))
                                        .background(if (on) TeddTokens.surface else Color.Transparent, RoundedCornerShape(TeddTokens.rXs))
                                        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = { status = v }),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text(text = lab, color = if (on) TeddTokens.ink else TeddTokens.inkMuted, fontSize = 12.5.sp, fontWeight = FontWeight.Medium)
                                }
                            }
                        }
                    }
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        FieldLabel("Date prévue (optionnel)")
                        Spacer(Modifier.height(6.dp))
                        // The date is free text here. The placeholder only hints at the format;
                        // the value is trimmed on save and is not parsed in this panel.
                        SmallTextField(date, { date = it }, "YYYY-MM-DD")
                    }
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        FieldLabel("Récurrence")
                        Spacer(Modifier.height(6.dp))
                        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            // "Ponctuelle" (once) first, then the shared DateMath cadences.
                            for ((v, lab) in listOf("once" to "Ponctuelle") + DateMath.FREQUENCIES) {
                                // A chip is selected by string equality with recurrence, so
                                // exactly one chip lights up when the stored value appears in the
                                // list.
                                val on = recurrence == v
                                Box(
                                    modifier = Modifier.clip(RoundedCornerShape(TeddTokens.rFull))
                                        .background(if (on) TeddTokens.limeSoft else TeddTokens.surface, RoundedCornerShape(TeddTokens.rFull))
                                        .border(1.dp, if (on) TeddTokens.limeStrong else TeddTokens.line, RoundedCornerShape(TeddTokens.rFull))
                                        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = { recurrence = v })
                                        .padding(horizontal = 12.dp, vertical = 7.dp),
                                ) {
                                    Text(text = lab, color = if (on) TeddTokens.limeStrong else TeddTokens.inkMuted, fontSize = 12.5.sp, fontWeight = if (on) FontWeight.SemiBold else FontWeight.Medium)
                                }
                            }
                        }
                        // Hiding these rows does not clear resetMode. A mode picked before
                        // switching back to "once" is still sent in the draft.
                        if (recurrence != "once") { // an occurrence rule only makes sense for a recurring list
                            Spacer(Modifier.height(10.dp))
                            FieldLabel("À l'échéance")
                            Spacer(Modifier.height(6.dp))
                            Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
                                // The two rows write the literal modes "reset" and "recreate"; a
                                // stored mode with any other value leaves both rows unselected.
                                ResetModeRow("Réinitialiser", "La même liste se vide (items non-cochés, montants effacés).", resetMode == "reset") { resetMode = "reset" }
                                ResetModeRow("Recréer + archiver", "Un instantané daté est archivé, puis la liste se vide pour la nouvelle période.", resetMode == "recreate") { resetMode = "recreate" }
                            }
                        }
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .border(1.dp, TeddTokens.line, RoundedCornerShape(0.dp))
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The delete button depends only on onDelete being non-null, not on isEdit, so
                    // the caller decides whether deleting is offered.
                    if (onDelete != null) {
                        TeddButton(
                            "Supprimer", onDelete, kind = TeddButtonKind.Danger, size = TeddButtonSize.Md,
                            icon = "trash",
                        )
                    }
                    // The weighted spacer pushes Annuler and the save button to the right edge,
                    // leaving Supprimer alone on the left.
                    Spacer(Modifier.weight(1f))
                    TeddButton("Annuler", onClose, kind = TeddButtonKind.Secondary, size = TeddButtonSize.Md)
                    // On save, the name, description and date are trimmed, while status,
                    // recurrence and resetMode are passed unchanged, so "  Courses  " becomes
                    // "Courses". The panel does not close itself; closing after onSave is up to
                    // the caller.
                    TeddButton(
                        if (isEdit) "Enregistrer" else "Créer",
                        { onSave(ListDraft(name.trim(), desc.trim(), status, date.trim(), recurrence, resetMode)) },
                        kind = TeddButtonKind.Primary, size = TeddButtonSize.Md, enabled = valid,
                        icon = "check",
                    )
                }
            }
        }
    }
}

/** A radio-style row for the on-due outcome of a recurring list. */
@Composable
private fun ResetModeRow(title: String, description: String, selected: Boolean, onClick: () -> Unit) {
    // The whole row is one click target with no ripple; selection shows only through the tinted
    // background and border.
    Row(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(TeddTokens.rSm))
            .background(if (selected) TeddTokens.limeSoft else TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
            .border(1.dp, if (selected) TeddTokens.limeStrong.copy(alpha = 0.4f) else TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // An 18dp circle acts as the radio mark: filled with a check icon when selected, an empty
        // outlined ring otherwise.
        Box(
            modifier = Modifier.size(18.dp).clip(CircleShape)
                .background(if (selected) TeddTokens.limeStrong else Color.Transparent, CircleShape)
                .border(1.5.dp, if (selected) TeddTokens.limeStrong else TeddTokens.line, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            if (selected) TeddIcon("check", size = 11.dp, color = TeddTokens.onAction, strokeWidth = 2.6.dp)
        }
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = title, color = TeddTokens.ink, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            Text(text = description, color = TeddTokens.inkMuted, fontSize = 11.sp)
        }
    }
}

/**
 * Single-line input of fixed 38dp height, with the text vertically centred at the start of the
 * box.
 */
@Composable
private fun SmallTextField(value: String, onChange: (String) -> Unit, placeholder: String) {
    Box(
        modifier = Modifier.fillMaxWidth().height(38.dp)
            .clip(RoundedCornerShape(TeddTokens.rSm))
            .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The typed text uses the same 13sp size as the placeholder, so the two line up when one
        // replaces the other.
        val style = TextStyle(color = TeddTokens.ink, fontSize = 13.sp)
        // decorationBox draws the placeholder beneath the real field only while value is empty, so
        // it disappears as soon as the first character is typed.
        BasicTextField(
            value = value, onValueChange = onChange, modifier = Modifier.fillMaxWidth(),
            textStyle = style, singleLine = true, cursorBrush = SolidColor(TeddTokens.limeStrong),
            decorationBox = { inner ->
                if (value.isEmpty()) Text(text = placeholder, color = TeddTokens.inkMuted, fontSize = 13.sp)
                inner()
            },
        )
    }
}

/**
 * Persist the recurrence / reset mode picked in a list-edit panel. The next due date is
 * scheduled only when the frequency changes: an unchanged frequency keeps the list's
 * existing next reset date.
 */
suspend fun applyListRecurrence(
    repos: TeddRepositories,
    id: String,
    recurrence: String,
    resetMode: String,
    existing: Expense_list?,
) {
    // "once" clears the next date to null. If the frequency is unchanged and a next date exists,
    // that date is kept: editing a "weekly" list that stays "weekly" keeps its stored date.
    // Otherwise, meaning a new list, a changed frequency or a missing date, the date is recomputed
    // by DateMath.step from TODAY_ISO.
    val recNext = when {
        recurrence == "once" -> null
        existing != null && existing.recurrence == recurrence && existing.next_reset_date != null -> existing.next_reset_date
        else -> DateMath.step(TODAY_ISO, recurrence)
    }
    // The recurrence, reset mode and computed next date are written together in one call; for
    // "once", resetMode is still stored alongside a null date.
    repos.expenseLists.setRecurrence(id, recurrence, resetMode, recNext)
}
