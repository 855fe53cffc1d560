/*
 * Builds the Compose side panel that creates or edits an objective, together with its milestones
 * and, for a new objective only, a list of short micro-tasks. The main editor keeps every field in
 * local state seeded from the objective passed in. Each private sub-editor receives a value plus a
 * callback and never stores anything itself, so every change flows back up through the callbacks
 * into that state. On each recomposition the editor re-runs validateDate and the milestone checks
 * to decide whether saving is allowed. Saving passes the whole draft, as typed, to onSave in one
 * ObjectiveDraftSubmit.
 */
package org.dortador.project.ui.objectives

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.border
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape

import com.valriza.db.Category
import com.valriza.db.Milestone
import com.valriza.db.Objective
import com.valriza.db.Skill

import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddDateField
import org.dortador.project.ui.TeddDates
import org.dortador.project.ui.TeddDurationChips
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddTokenProgress
import org.dortador.project.ui.TeddTokens

/**
 * Seeds the micro-task list only when the editor opens without an objective. The three drafts add
 * up to 5 + 10 + 10 = 25 minutes, and the user can still edit or delete each of them.
 */
val DEFAULT_MICRO_TASKS: List<MicroTaskDraft> =
    listOf(
        MicroTaskDraft("Relire la consigne et noter l'obstacle principal", 5),
        MicroTaskDraft("Isoler la plus petite partie à faire", 10),
        MicroTaskDraft("La faire, puis écrire une phrase d'auto-explication", 10)
    )

/**
 * Checks only the shape: four digits, two digits and two digits, separated by dashes. Whether the
 * month and day exist is checked afterwards in validateDate.
 */
private val DATE_REGEX = Regex("^\\d{4}-\\d{2}-\\d{2}$")

/**
 * Labelled text input used for the title, description and motivation. It shows a red asterisk when
 * required is true, an optional hint on the right of the label, and an error message under the box
 * when error is not null.
 */
@Composable
private fun EditorTextField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    hint: String? = null,
    required: Boolean = false,
    multiline: Boolean = false,
    italic: Boolean = false,
    error: String? = null
) {
    // The label row sits above the box. The label takes the remaining width, so a hint, when
    // present, is pushed to the right edge.
    Column(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            Row(Modifier.weight(1f)) {
                Text(
                    label,
                    color = TeddTokens.inkMuted,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
                if (required) {
                    Text(
                        " *",
                        color = TeddTokens.danger,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            if (hint != null) {
                Text(hint, color = TeddTokens.inkMuted, fontSize = 11.sp)
            }
        }
        // The box height is fixed at 72.dp for multiline fields and 36.dp otherwise, so longer
        // text scrolls inside it instead of growing the field. When error is set, the border turns
        // to half-transparent danger colour.
        Box(
            Modifier.fillMaxWidth()
                .height(if (multiline) 72.dp else 36.dp)
                .clip(RoundedCornerShape(TeddTokens.rSm))
                .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
                .border(
                    1.dp,
                    if (error != null) TeddTokens.danger.copy(alpha = 0.5f)
                    else TeddTokens.line,
                    RoundedCornerShape(TeddTokens.rSm)
                ).padding(horizontal = 12.dp, vertical = if (multiline) 10.dp else 0.dp),
            contentAlignment = if (multiline) Alignment.TopStart else Alignment.CenterStart
        ) {
            // singleLine is the inverse of multiline. In single-line fields, Enter therefore does
            // not insert line breaks.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                singleLine = !multiline,
                textStyle =
                    TextStyle(
                        color = TeddTokens.ink,
                        fontSize = 13.sp,
                        fontStyle = if (italic) FontStyle.Italic else FontStyle.Normal
                    ),
                cursorBrush = SolidColor(TeddTokens.limeStrong),
                modifier = Modifier.fillMaxWidth(),
                decorationBox = { inner ->
                    if (value.isEmpty() && placeholder != null) {
                        // The placeholder is drawn before inner(), so it sits behind the cursor.
                        // It disappears as soon as value holds even one character, including a
                        // space.
                        Text(
                            placeholder,
                            color = TeddTokens.inkSubtle,
                            fontSize = 13.sp,
                            fontStyle = if (italic) FontStyle.Italic else FontStyle.Normal
                        )
                    }
                    inner()
                }
            )
        }
        // The message is shown exactly as given. The caller decides when an error applies; this
        // field never validates anything itself.
        if (error != null) {
            Text(
                error,
                modifier = Modifier.padding(top = 4.dp, start = 2.dp),
                color = TeddTokens.danger,
                fontSize = 11.sp
            )
        }
    }
}

/**
 * Segmented selector for the objective status. A tap reports the stored code (for example "done"),
 * not the French label.
 */
@Composable
private fun EditorStatusSelect(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Each pair maps the value saved in the objective to the label shown. If value matches none of
    // these codes, no segment is highlighted.
    val options =
        listOf(
            "draft" to "Brouillon",
            "active" to "Actif",
            "done" to "Terminé",
            "abandoned" to "Abandonné"
        )
    Column(modifier = modifier) {
        Text(
            "Statut",
            color = TeddTokens.inkMuted,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(bottom = 6.dp)
        )
        Row(
            modifier =
                Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(TeddTokens.rSm))
                    .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rSm))
                    .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                    .padding(3.dp)
        ) {
            // Each segment gets weight 1f, so the four options share the row width equally.
            for ((v, label) in options) {
                val selected = value == v
                // The clickable has no indication and its own MutableInteractionSource, so taps
                // give no ripple. The selected segment is marked only by its lighter background
                // and bolder text.
                Box(
                    modifier =
                        Modifier.weight(1f)
                            .height(30.dp)
                            .clip(RoundedCornerShape(TeddTokens.rXs))
                            .then(
                                if (selected) Modifier.background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rXs))
                                else Modifier
                            ).clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { onValueChange(v) },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        label,
                        fontSize = 11.5.sp,
                        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                        color = if (selected) TeddTokens.ink else TeddTokens.inkMuted
                    )
                }
            }
        }
    }
}

/**
 * Chip list for choosing the skill that time on this objective is counted toward. Chips wrap onto
 * new lines through FlowRow.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun EditorSkillSelect(
    skills: List<Skill>,
    value: String?,
    onValueChange: (String) -> Unit
) {
    Column(modifier = Modifier) {
        Text(
            "Compétence",
            color = TeddTokens.inkMuted,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(bottom = 2.dp)
        )
        Text(
            "Le temps passé ici comptera dans ses heures.",
            color = TeddTokens.inkMuted,
            fontSize = 11.sp,
            modifier = Modifier.padding(bottom = 6.dp)
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Tapping any chip always reports that skill's id. Tapping the selected chip again
            // keeps it selected, so this control cannot clear the choice.
            for (skill in skills) {
                val selected = skill.id == value
                // Couleur hexadécimale de la compétence, sinon la couleur d'accent.
                val color =
                    runCatching {
                        // The leading '#' is dropped and the rest is parsed as base-16. OR-ing
                        // with 0xFF000000L forces the alpha byte to fully opaque. For example
                        // "#3A7BD5" becomes 0xFF3A7BD5. Text that is not hex makes toLong throw,
                        // and runCatching then falls back to the accent colour.
                        Color(
                            skill.color
                                .trimStart('#')
                                .toLong(16) or 0xFF000000L
                        )
                    }.getOrElse { TeddTokens.limeStrong }
                // The selected chip is tinted with the skill colour at 12 % alpha. Unselected
                // chips use the neutral surface, and, unlike category chips, they have no border.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    modifier =
                        Modifier.clip(RoundedCornerShape(TeddTokens.rFull))
                            .background(
                                if (selected) color.copy(alpha = 0.12f) else TeddTokens.surface,
                                RoundedCornerShape(TeddTokens.rFull)
                            ).clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { onValueChange(skill.id) }
                            .padding(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    // The icon takes the skill colour only while selected and is muted otherwise.
                    TeddIcon(
                        skill.icon,
                        Modifier,
                        12.dp,
                        if (selected) color else TeddTokens.inkMuted,
                        2.dp
                    )
                    Text(
                        skill.name,
                        fontSize = 12.5.sp,
                        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                        color = if (selected) color else TeddTokens.ink
                    )
                }
            }
        }
    }
}

/**
 * Chip list for the category, built the same way as the skill chips. Each chip also carries a
 * coloured square and a border that turns to the category colour when selected.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun EditorCategorySelect(
    categories: List<Category>,
    value: String?,
    onValueChange: (String) -> Unit
) {
    Column(modifier = Modifier) {
        Text(
            "Catégorie",
            color = TeddTokens.inkMuted,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(bottom = 6.dp)
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // value may be null, for example when the categories list was empty when the editor
            // opened. In that case no chip is marked selected.
            for (category in categories) {
                val selected = category.id == value
                // Couleur hexadécimale de la catégorie, sinon la couleur d'accent.
                val color =
                    runCatching {
                        // Same parsing as for skills: the hex colour is forced opaque, and the
                        // accent colour is used when parsing fails.
                        Color(
                            category.color
                                .trimStart('#')
                                .toLong(16) or 0xFF000000L
                        )
                    }.getOrElse { TeddTokens.limeStrong }
                // Selection is shown with a 10 % tint and a border in the category colour. Only
                // one category can match value at a time.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    modifier =
                        Modifier.clip(RoundedCornerShape(TeddTokens.rFull))
                            .background(
                                if (selected) color.copy(alpha = 0.1f) else TeddTokens.surface,
                                RoundedCornerShape(TeddTokens.rFull)
                            ).border(
                                1.dp,
                                if (selected) color else TeddTokens.line,
                                RoundedCornerShape(TeddTokens.rFull)
                            ).clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { onValueChange(category.id) }
                            .padding(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    // The 8.dp square always shows the category colour, whether or not the chip is
                    // selected.
                    Box(
                        modifier =
                            Modifier.size(8.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(color)
                    )
                    Text(
                        category.name,
                        fontSize = 12.5.sp,
                        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                        color = if (selected) color else TeddTokens.ink
                    )
                }
            }
        }
    }
}

/**
 * Edits the list of micro-tasks proposed for a new objective. Every change builds a new list and
 * hands it to onChange, so the caller's state setter triggers a recomposition.
 */
@Composable
private fun MicroTasksEditor(
    items: List<MicroTaskDraft>,
    onChange: (List<MicroTaskDraft>) -> Unit
) {
    Column {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    "DÉCOMPOSITION PROPOSÉE",
                    color = TeddTokens.inkMuted,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.6.sp
                )
                Text(
                    "Le premier pas, jamais la montagne : des micro-tâches de 5 à 10 minutes.",
                    color = TeddTokens.inkMuted,
                    fontSize = 11.sp
                )
            }
            // Adds an untitled task at the end with a default of 5 minutes. Tasks with blank
            // titles are not validated, so saving stays enabled.
            TeddButton(
                "Ajouter",
                onClick = { onChange(items + MicroTaskDraft("", 5)) },
                kind = TeddButtonKind.Secondary,
                size = TeddButtonSize.Sm
            ) {
                TeddIcon("plus", size = 14.dp)
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Every callback in this loop captures idx, the position of the task at the time it
            // was composed, to know which entry to replace or remove.
            for ((idx, mt) in items.withIndex()) {
                Column(
                    modifier =
                        Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(TeddTokens.rSm))
                            .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
                            .padding(10.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Empty square outline shown as a checkbox shape. It has no click handler
                        // and holds no state.
                        Box(
                            modifier =
                                Modifier.size(18.dp)
                                    .clip(RoundedCornerShape(TeddTokens.rXs))
                                    .border(
                                        1.5.dp,
                                        TeddTokens.inkSubtle,
                                        RoundedCornerShape(TeddTokens.rXs)
                                    )
                        )
                        Box(
                            Modifier.weight(1f).height(30.dp),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // Copies the list, replaces only the entry at idx with the new title,
                            // and reports the copy. The list passed in is never modified.
                            BasicTextField(
                                value = mt.title,
                                onValueChange = {
                                    onChange(items.toMutableList().also { l -> l[idx] = l[idx].copy(title = it) })
                                },
                                singleLine = true,
                                textStyle =
                                    TextStyle(
                                        color = TeddTokens.ink,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Medium
                                    ),
                                cursorBrush = SolidColor(TeddTokens.limeStrong),
                                modifier = Modifier.fillMaxWidth(),
                                decorationBox = { inner ->
                                    if (mt.title.isEmpty()) {
                                        Text(
                                            "Un premier pas de 5 à 10 minutes…",
                                            color = TeddTokens.inkSubtle,
                                            fontSize = 14.sp
                                        )
                                    }
                                    inner()
                                }
                            )
                        }
                        // Removes the task by position. For example, deleting idx 1 from three
                        // tasks keeps the entries that were at 0 and 2.
                        TeddIconButton(
                            onClick = { onChange(items.filterIndexed { i, _ -> i != idx }) },
                            size = 28.dp
                        ) {
                            TeddIcon("trash", size = 14.dp)
                        }
                    }
                    // The chips report a number of minutes, which is written into the task at idx
                    // in the same copy-and-replace way. The 26.dp start padding lines them up
                    // under the title, past the 18.dp box and the 8.dp gap.
                    TeddDurationChips(
                        selected = mt.minutes,
                        onChange = { m ->
                            onChange(items.toMutableList().also { l -> l[idx] = l[idx].copy(minutes = m) })
                        },
                        modifier = Modifier.padding(start = 26.dp)
                    )
                }
            }
        }
    }
}

/**
 * Edits the milestone drafts. It shows a count in the header, an explanatory empty state when
 * there are none, and otherwise one MilestoneRowEditor per draft. maxDate is passed down to every
 * row as the upper bound for its deadline.
 */
@Composable
private fun MilestonesEditor(
    items: List<MilestoneDraft>,
    onChange: (List<MilestoneDraft>) -> Unit,
    maxDate: String?
) {
    Column {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "ÉTAPES",
                color = TeddTokens.inkMuted,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.6.sp,
                modifier = Modifier.weight(1f)
            )
            Text(
                "(${items.size})",
                color = TeddTokens.inkMuted,
                fontSize = 11.sp,
                modifier = Modifier.padding(end = 8.dp)
            )
            // A new draft has a null id, unlike drafts built from existing milestones, plus an
            // empty title, empty deadline and progress 0. Its blank title makes badMilestone true
            // in ObjectiveEditor, so saving stays disabled until the user gives it a title.
            TeddButton(
                "Ajouter",
                onClick = { onChange(items + MilestoneDraft(null, "", "", 0)) },
                kind = TeddButtonKind.Secondary,
                size = TeddButtonSize.Sm
            ) {
                TeddIcon("plus", size = 14.dp)
            }
        }
        // The empty state only guides the user. Zero milestones is a valid state and does not
        // block saving.
        if (items.isEmpty()) {
            Box(
                modifier =
                    Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(TeddTokens.rSm))
                        .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rSm))
                        .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                        .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    "Découpe ton objectif en étapes : une étape = une preuve mesurable, faite de micro-tâches.",
                    color = TeddTokens.inkMuted,
                    fontSize = 12.sp
                )
            }
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                for ((idx, m) in items.withIndex()) {
                    // The row reports a whole replaced draft. The list is copied and the entry at
                    // idx is swapped for it.
                    MilestoneRowEditor(idx, m, maxDate, { next ->
                        onChange(items.toMutableList().also { it[idx] = next })
                    }, {
                        // Removal is by position, so the numbers shown on the rows after it shift
                        // down by one on the next composition.
                        onChange(items.filterIndexed { i, _ -> i != idx })
                    })
                }
            }
        }
    }
}

/**
 * Renders one milestone: its 1-based number, an editable title, a delete button and a deadline
 * field capped at maxDate.
 */
@Composable
private fun MilestoneRowEditor(
    idx: Int,
    milestone: MilestoneDraft,
    maxDate: String?,
    onChange: (MilestoneDraft) -> Unit,
    onRemove: () -> Unit
) {
    // The save check in ObjectiveEditor applies the same isBlank rule, so any row flagged here
    // also disables saving.
    val badTitle = milestone.title.isBlank()
    // The red border appears only when the title holds nothing but whitespace. An empty title,
    // such as in a row just added, keeps the neutral border while still blocking saving.
    Column(
        modifier =
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(TeddTokens.rSm))
                .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
                .border(
                    1.dp,
                    if (badTitle && milestone.title.isNotEmpty()) TeddTokens.danger.copy(alpha = 0.4f)
                    else TeddTokens.line,
                    RoundedCornerShape(TeddTokens.rSm)
                ).padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Box(
                Modifier.size(24.dp)
                    .clip(RoundedCornerShape(TeddTokens.rXs))
                    .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rXs)),
                contentAlignment = Alignment.Center
            ) {
                // idx is 0-based, so the first row shows "1".
                Text(
                    "${idx + 1}",
                    color = TeddTokens.inkMuted,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Box(Modifier.weight(1f).height(32.dp), contentAlignment = Alignment.CenterStart) {
                // Each keystroke reports a copy of the draft with the new title. The id, deadline
                // and progress are kept.
                BasicTextField(
                    value = milestone.title,
                    onValueChange = { onChange(milestone.copy(title = it)) },
                    singleLine = true,
                    textStyle =
                        TextStyle(
                            color = TeddTokens.ink,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        ),
                    cursorBrush = SolidColor(TeddTokens.limeStrong),
                    modifier = Modifier.fillMaxWidth(),
                    decorationBox = { inner ->
                        if (milestone.title.isEmpty()) {
                            Text(
                                "Ce que cette étape prouve…",
                                color = TeddTokens.inkSubtle,
                                fontSize = 14.sp
                            )
                        }
                        inner()
                    }
                )
            }
            TeddIconButton(
                onClick = onRemove,
                size = 30.dp
            ) {
                TeddIcon("trash", size = 14.dp)
            }
        }
        // Passing maxDate lets the date field enforce the objective deadline. The empty text also
        // shows that bound, for example "au plus tard le 2025-06-30".
        TeddDateField(
            label = null,
            value = milestone.deadline,
            onValueChange = { onChange(milestone.copy(deadline = it)) },
            emptyText =
                if (maxDate != null) "Échéance de l'étape (au plus tard le $maxDate)"
                else "Échéance de l'étape",
            height = 36.dp,
            maxDate = maxDate
        )
    }
}

/**
 * Returns a French error message, or null when the value is acceptable. Blank input returns null,
 * so every date field is optional.
 */
fun validateDate(value: String): String? {
    // Only non-blank values are checked. A value made of spaces skips every check below.
    if (!value.isBlank()) {
        // Matching runs on the trimmed value, so surrounding spaces are accepted. Later parsing
        // also trims, so it works on the same text.
        if (!DATE_REGEX.matches(value.trim())) return "Format attendu : AAAA-MM-JJ"
        // Splits a text such as "2024-02-15" into year, month and day parts. The regex has already
        // guaranteed exactly three parts, all made of digits.
        val parts = value.trim().split("-")
        val m = parts[1].toIntOrNull() ?: return "Mois invalide."
        val d = parts[2].toIntOrNull() ?: return "Jour invalide."
        // Month 00 or 13 fails here. For example "2024-13-01" returns "Mois invalide (1-12).".
        if (m !in 1..12) return "Mois invalide (1-12)."
        // The day bound comes from TeddDates.daysInMonth for that year and month. If it returns 29
        // for February 2024, then "2024-02-30" fails while "2024-02-29" passes. The message text
        // stays the same whatever the bound.
        if (d !in 1..TeddDates.daysInMonth(parts[0].toInt(), m)) return "Jour invalide (1-31)."
    }
    // Reached for blank input and for any date that passed every check.
    return null
}

/**
 * Éditeur d'objectif : création ou modification d'un objectif et de ses étapes. À la création,
 * des micro-tâches par défaut modifiables sont proposées.
 */
@Composable
fun ObjectiveEditor(
    objective: Objective?,
    initialMilestones: List<Milestone>,
    categories: List<Category>,
    skills: List<Skill> = emptyList(),
    onClose: () -> Unit,
    onSave: (ObjectiveDraftSubmit) -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier.width(480.dp).fillMaxHeight()
) {
    // The editor is in create mode exactly when no objective is given. That controls the headings,
    // the micro-task section, the delete button and the save button label.
    val isNew = objective == null
    // Each field is remembered with objective as the key. Passing a different objective resets
    // every field to that objective's values and discards unsaved edits.
    var title by remember(objective) { mutableStateOf(objective?.title ?: "") }
    var description by remember(objective) { mutableStateOf(objective?.description ?: "") }
    var motivation by remember(objective) { mutableStateOf(objective?.motivation ?: "") }
    var deadline by remember(objective) { mutableStateOf(objective?.deadline ?: "") }
    var status by remember(objective) { mutableStateOf(objective?.status ?: "active") }
    // The stored progress is converted with toInt. A new objective starts at 0.
    var progress by remember(objective) { mutableStateOf(objective?.progress?.toInt() ?: 0) }
    // An existing objective keeps its category_id. A new one preselects the first category, or
    // null when categories is empty.
    var categoryId by remember(objective) {
        mutableStateOf(
            objective?.category_id ?: categories.firstOrNull()?.id
        )
    }
    // skill_id may be null, and the skill chips have no way to return to null once a skill is
    // picked.
    var skillId by remember(objective) { mutableStateOf(objective?.skill_id) }
    // Keyed by the objective id, or by the key "new" in create mode. The default tasks are only
    // offered when creating; editing starts with an empty list, and that list is never shown.
    var microTasks by remember(objective?.id ?: "new") {
        mutableStateOf(if (objective == null) DEFAULT_MICRO_TASKS else emptyList())
    }
    // Le brouillon des étapes repart des étapes d'origine quand elles changent.
    var msDrafts by
    remember(objective?.id ?: "new", initialMilestones) {
        // The remember key includes initialMilestones. When the caller supplies a new list, the
        // drafts are rebuilt from it and local milestone edits are lost. A null milestone deadline
        // becomes an empty text, which validateDate accepts.
        mutableStateOf(
            initialMilestones.map {
                MilestoneDraft(it.id, it.title, it.deadline ?: "", it.progress.toInt())
            }
        )
    }

    val titleBlank = title.isBlank()
    // These checks are recomputed on every recomposition, so the save button updates as the user
    // types.
    val deadlineError = validateDate(deadline)
    // Any single milestone with a badly formed deadline blocks saving. Empty deadlines are
    // allowed.
    val badMsDates = msDrafts.any { validateDate(it.deadline) != null }
    // Unlike the red border on a row, this check also catches empty titles.
    val badMilestone = msDrafts.any { it.title.isBlank() }
    // Aucune étape ne doit dépasser l'échéance de l'objectif.
    val boundDeadline = deadline.trim().takeIf {
        // Kept only when the objective deadline is non-empty and valid. Otherwise it is null, and
        // milestone dates are not bounded at all.
        it.isNotEmpty() && validateDate(it) == null
    }
    // Flags a milestone whose valid deadline falls after the objective deadline. Milestones with
    // empty or invalid dates are left to badMsDates.
    val badBoundDate = boundDeadline != null && msDrafts.any {
        val d = it.deadline.trim()
        // Plain string comparison works because both dates are zero-padded yyyy-MM-dd, so text
        // order matches calendar order. For example "2025-07-01" > "2025-06-30" is true, which
        // flags the milestone.
        d.isNotEmpty() && validateDate(d) == null && d > boundDeadline
    }
    // All five conditions must hold. For example, a titled objective with a valid deadline of
    // "2025-06-30" and one milestone due "2025-07-01" cannot be saved until that date moves.
    val canSave =
        title.trim().isNotEmpty() && deadlineError ==
                null && !badMsDates && !badMilestone && !badBoundDate

    // The modifier defaults to a 480.dp-wide, full-height panel, but a caller's modifier replaces
    // that default completely.
    Column(
        modifier =
            modifier
                .background(TeddTokens.bg)
                .border(1.dp, TeddTokens.line, RoundedCornerShape(0.dp))
                // Clic sans effet : le panneau intercepte les clics.
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {}
    ) {
        Row(
            modifier =
                Modifier.fillMaxWidth()
                    .background(TeddTokens.bg)
                    .border(1.dp, TeddTokens.line, RoundedCornerShape(0.dp))
                    .padding(horizontal = 22.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = if (isNew) "NOUVEL OBJECTIF" else "MODIFIER",
                    color = TeddTokens.inkMuted,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.6.sp
                )
                Spacer(Modifier.height(2.dp))
                // In edit mode the heading follows the title field live, falling back to "Sans
                // titre" while it is blank.
                Text(
                    text = if (isNew) "Pose ton intention" else title.ifBlank { "Sans titre" },
                    color = TeddTokens.ink,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = (-0.2).sp
                )
            }
            TeddIconButton(
                onClick = onClose,
                size = 30.dp
            ) {
                TeddIcon("x", size = 14.dp)
            }
        }

        // weight(1f) gives the form the height left between the header and the footer. The form
        // scrolls while both bars stay in place.
        Column(
            modifier =
                Modifier.weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(22.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp)
        ) {
            // The error shows only for a whitespace-only title. An empty title shows no message
            // but still keeps the save button disabled through canSave.
            EditorTextField(
                label = "Titre",
                value = title,
                onValueChange = { title = it },
                placeholder = "Courir un marathon, lancer mon entreprise…",
                required = true,
                error =
                    if (title.isNotEmpty() && title.isBlank()) "Le titre est obligatoire." else null
            )
            EditorTextField(
                label = "Description",
                value = description,
                onValueChange = { description = it },
                placeholder = "Boucler 42,2 km à Lyon, sous 4h, sans blessure.",
                hint = "Précis et concret, en une ou deux phrases.",
                multiline = true
            )
            EditorTextField(
                label = "Motivation",
                value = motivation,
                onValueChange = { motivation = it },
                placeholder = "Prouver que la régularité bat le talent.",
                hint = "Pourquoi ? — sera rappelé quand tu douteras.",
                multiline = true,
                italic = true
            )

            // The deadline field here has no error display. An invalid deadline only shows up as a
            // disabled save button.
            Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                TeddDateField(
                    label = "Échéance",
                    value = deadline,
                    onValueChange = { deadline = it },
                    modifier = Modifier.weight(1f)
                )
                EditorStatusSelect(
                    value = status,
                    onValueChange = { status = it },
                    modifier = Modifier.weight(1f)
                )
            }

            // Selecting a chip simply overwrites categoryId. Its validity is not checked before
            // saving.
            EditorCategorySelect(
                categories = categories,
                value = categoryId,
                onValueChange = { categoryId = it }
            )

            // The whole skill section, including its explanation, is hidden when there are no
            // skills. skillId then keeps whatever value it started with.
            if (skills.isNotEmpty()) {
                EditorSkillSelect(
                    skills = skills,
                    value = skillId,
                    onValueChange = { skillId = it }
                )
            }

            Column {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "Progression",
                        color = TeddTokens.inkMuted,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.weight(1f)
                    )
                    Text(
                        "Un jeton = 10 %",
                        color = TeddTokens.inkMuted,
                        fontSize = 11.sp
                    )
                }
                // A null from the token control is stored as 0, so progress is never null.
                TeddTokenProgress(progress = progress, onValueChange = { progress = it ?: 0 })
            }

            // Micro-tasks can only be edited while creating. In edit mode the list stays empty,
            // and it is still sent on save.
            if (isNew) {
                MicroTasksEditor(
                    items = microTasks,
                    onChange = { microTasks = it }
                )
            }

            // maxDate is the trimmed, validated objective deadline, or null. Every milestone date
            // field receives the same bound as badBoundDate checks.
            MilestonesEditor(
                items = msDrafts,
                onChange = { msDrafts = it },
                maxDate =
                    boundDeadline
                        ?.takeIf { validateDate(deadline) == null }
            )
        }

        Row(
            modifier =
                Modifier.fillMaxWidth()
                    .background(TeddTokens.bg)
                    .border(1.dp, TeddTokens.line, RoundedCornerShape(0.dp))
                    .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Deleting is offered only for an existing objective. onDelete is called directly,
            // with no confirmation step in this panel.
            if (!isNew) {
                TeddButton(
                    "Supprimer",
                    onClick = onDelete,
                    kind = TeddButtonKind.Ghost,
                    size = TeddButtonSize.Md
                ) {
                    TeddIcon("trash", size = 14.dp, tint = TeddTokens.danger)
                }
            }
            Spacer(Modifier.weight(1f))
            // Cancel and the header close button both call onClose, and neither saves anything.
            TeddButton(
                "Annuler",
                onClick = onClose,
                kind = TeddButtonKind.Secondary,
                size = TeddButtonSize.Md
            )
            // Sends every field exactly as typed; title and dates are not trimmed. The objective
            // id is null in create mode. The button only responds while canSave is true.
            TeddButton(
                if (isNew) "Créer l'objectif" else "Enregistrer",
                onClick = {
                    onSave(
                        ObjectiveDraftSubmit(
                            objectiveId = objective?.id,
                            isNew = isNew,
                            title = title,
                            description = description,
                            motivation = motivation,
                            deadline = deadline,
                            status = status,
                            progress = progress,
                            categoryId = categoryId,
                            skillId = skillId,
                            milestones = msDrafts,
                            microTasks = microTasks
                        )
                    )
                },
                kind = TeddButtonKind.Primary,
                size = TeddButtonSize.Md,
                enabled = canSave
            ) {
                TeddIcon("check", size = 14.dp)
            }
        }
    }
}
