/*
 * Renders the skills section for a SkillsModel: a top bar with search and tag filters, then either
 * an overview or a list with a detail pane, followed by dialogs. Almost every action just writes a
 * field on the model, such as creating, editing, convertingSkill or languageFor, or calls one of
 * its methods. Each dialog composable returns early unless its field is set. The re-estimate
 * dialog is the exception, because it is driven by local state in SkillsView. Moving to another
 * section goes through NavIntent followed by onNavigate.
 */
package org.dortador.project.ui.skills

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valriza.db.Skill
import com.valriza.db.Task
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddTierBadge
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.nav.NavIntent
import org.dortador.project.ui.nav.Section

/** Mots qui désignent une compétence de langue (nom ou étiquettes). */
val languageKeywords: List<String> = listOf(
    "langue", "language", "anglais", "english", "espagnol", "allemand", "italien",
    "portugais", "arabe", "chinois", "japonais", "russe", "wolof",
)

/**
 * Matches by substring on the lower-cased name and tags, with null tags counted as empty. For
 * example, the name "Anglais pro" becomes "anglais pro " and matches "anglais", and "langues" also
 * matches "langue".
 */
fun isLanguageSkill(skill: Skill): Boolean {
    val text = "${skill.name} ${skill.tags ?: ""}".lowercase()
    return languageKeywords.any { it in text }
}

/**
 * Contenu des compétences : barre du haut, liste (ou vue d'ensemble) et détail, puis les
 * dialogues (éditeur, import de parcours, conversion en carte mentale, tentative de langue,
 * ré-estimation). [onReestimate] reçoit une tâche et ses nouvelles minutes.
 */
@Composable
fun SkillsView(
    model: SkillsModel,
    compact: Boolean,
    modifier: Modifier = Modifier,
    onNavigate: (Section) -> Unit = {},
    onReestimate: (Task, Int) -> Unit = { t, m -> model.saveTaskProgress(t, m) },
) {
    // Holds the task and its current minutes while the re-estimate dialog is open, and null
    // otherwise.
    var reestimating by remember { mutableStateOf<Pair<Task, Long>?>(null) }
    Column(
        modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        skillsTopBar(model)
        // The detail pane reports a task and its minutes, and storing the pair opens the dialog
        // below.
        skillsBody(model, compact, onNavigate) { task, minutes -> reestimating = task to minutes }
    }
    // The dialogs sit outside the scrolling Column, and each one shows only when its model field
    // is set.
    skillsEditor(model)
    skillsImport(model)
    skillsConversion(model, onNavigate)
    skillsLanguage(model)
    // Saving first forwards the new minutes and then closes the dialog. By default the minutes go
    // to model.saveTaskProgress.
    reestimating?.let { (task, minutes) ->
        ReestimateDialog(task, minutes, { reestimating = null }) { m -> onReestimate(task, m); reestimating = null }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun skillsTopBar(model: SkillsModel) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Compétences", style = TeddType.title2, color = TeddTokens.ink, modifier = Modifier.weight(1f))
            // The same button switches between the overview and the list; its label names the mode
            // it switches to.
            TeddButton(if (model.overview) "Liste" else "Vue d'ensemble", { model.overview = !model.overview }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
            TeddButton("Nouvelle compétence", { model.creating = true }, kind = TeddButtonKind.Primary, size = TeddButtonSize.Sm)
        }
        TextField(model.search, { model.search = it }, Modifier.fillMaxWidth(), placeholder = "Rechercher une compétence…")
        // The tag row is left out entirely when no skill has tags.
        if (model.allTags.isNotEmpty()) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                showSkillsTagList(model.allTags, model)
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.showSkillsTagList(tags: List<String>, model: SkillsModel) {
    // "Toutes" appears only while a tag filter is active, and it is drawn unselected.
    if (model.tagFilter != null) TagChip("Toutes", false) { model.tagFilter = null }
    tags.forEach { tag ->
        val on = model.tagFilter == tag
        // Each chip shows its skill count, for example "#anglais · 3". Tapping the active tag
        // clears the filter.
        TagChip("#$tag · ${model.tagCount(tag)}", on) { model.tagFilter = if (on) null else tag }
    }
}

@Composable
private fun TagChip(label: String, selected: Boolean, onClick: () -> Unit) {
    TeddButton(label, onClick, kind = if (selected) TeddButtonKind.Primary else TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
}

@Composable
fun skillsBody(model: SkillsModel, compact: Boolean, onNavigate: (Section) -> Unit, onMinutes: (Task, Long) -> Unit) {
    // Picking a skill in the overview selects it and returns to the list, where its detail shows.
    if (model.overview) {
        SkillsOverview(model, { id -> model.selectedId = id; model.overview = false })
        return
    }
    // With no skill stats at all, only a message and a button to load a learning path are shown.
    if (model.stats.isEmpty()) {
        Text("Aucune compétence déclarée.", color = TeddTokens.inkMuted, style = TeddType.bodyLg)
        ParcoursLoadButton(model, kind = TeddButtonKind.Secondary)
        return
    }
    // The list and the detail are built once as lambdas and placed differently by the layout
    // below.
    val list = @Composable {
        model.byFamily(model.visible).forEach { (family, stats) ->
            Text(family.uppercase(), color = TeddTokens.inkMuted, style = TeddType.overline)
            // Skills are grouped by family, each under an upper-cased heading. The highlighted row
            // is the one whose id matches the current selection.
            stats.forEach { skillItem(it, model, it.skill.id == model.selected?.skill?.id) { id -> model.selectedId = id } }
        }
        showArchivedSection(model)
        // Time not attributed to any skill is shown only when it is positive.
        if (model.unclassifiedMinutes > 0) {
            Text("${formatHours(model.unclassifiedMinutes)} non classées", color = TeddTokens.inkSubtle, fontSize = 12.sp)
        }
    }
    val detail = @Composable { model.selected?.let { SkillDetail(it, model, onNavigate, onMinutes) } }
    // Compact windows put the detail under the list, and wide ones split the width 40 to 60.
    if (compact) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) { list(); detail() }
    } else {
        Row(horizontalArrangement = Arrangement.spacedBy(20.dp)) {
            Column(Modifier.weight(0.4f), verticalArrangement = Arrangement.spacedBy(8.dp)) { list() }
            Column(Modifier.weight(0.6f), verticalArrangement = Arrangement.spacedBy(8.dp)) { detail() }
        }
    }
}

@Composable
fun showArchivedSection(model: SkillsModel) {
    // The archive toggle is left out when nothing is archived.
    if (model.archivedCount == 0) return
    TeddButton(
        if (model.showArchived) "Masquer les archivées" else "Archivées · ${model.archivedCount}",
        { model.showArchived = !model.showArchived }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm,
    )
    if (model.showArchived) {
        // Archived skills are listed only while expanded and use the same row as active ones.
        model.archived.forEach { skillItem(it, model, it.skill.id == model.selectedId) { id -> model.selectedId = id } }
    }
}

@Composable
fun skillItem(stats: SkillStats, model: SkillsModel, selected: Boolean, onSelect: (SkillId) -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable { onSelect(stats.skill.id) }.padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A non-zero pinned flag prefixes the name with a star.
        Text(
            (if (stats.skill.pinned != 0L) "★ " else "") + stats.skill.name,
            color = if (selected) TeddTokens.limeStrong else TeddTokens.ink,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
            fontSize = 14.sp,
            modifier = Modifier.weight(1f),
        )
        TeddTierBadge(stats.tier)
        Text(formatHours(stats.minutes), color = TeddTokens.inkMuted, style = TeddType.mono, fontSize = 12.sp)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SkillDetail(stats: SkillStats, model: SkillsModel, onNavigate: (Section) -> Unit, onMinutes: (Task, Long) -> Unit) {
    val skill = stats.skill
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        showSkillDetailSummary(model, stats)
        showSkillDetailStats(model, stats)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            TeddButton("Modifier", { model.editing = skill }, size = TeddButtonSize.Sm)
            TeddButton(if (skill.pinned != 0L) "Désépingler" else "Épingler", { model.togglePinned(skill) }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
            TeddButton(if (skill.archived != 0L) "Désarchiver" else "Archiver", { model.toggleArchived(skill) }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
            TeddButton("Supprimer", { model.delete(skill) }, kind = TeddButtonKind.Danger, size = TeddButtonSize.Sm)
            TeddButton("Carte mentale", {
                // The model either opens an existing mind map or starts the conversion dialog. The
                // callback queues the map id for the mind map screen and then switches to it.
                model.openOrConvertMindMap(skill) { id -> NavIntent.openMindMap(id); onNavigate(Section.MindMaps) }
            }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
            // The language attempt action is offered only to skills that isLanguageSkill accepts.
            if (isLanguageSkill(skill)) {
                TeddButton("Tentative de langue", { model.languageFor = skill }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
            }
        }
        model.lastAttempt?.let { Text("Dernière tentative : $it", color = TeddTokens.inkMuted, fontSize = 12.sp) }
        // Objectifs rattachés (un tap les détache) et objectifs libres (un tap les rattache).
        Text("OBJECTIFS", color = TeddTokens.inkMuted, style = TeddType.overline)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            stats.objectives.forEach { o ->
                TeddButton("× ${o.title}", { model.toggleObjective(o.id, null) }, kind = TeddButtonKind.Secondary, size = TeddButtonSize.Sm)
            }
            model.objectives.filter { it.skill_id == null }.forEach { o ->
                TeddButton("+ ${o.title}", { model.toggleObjective(o.id, skill.id) }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
            }
        }
        // Path items are opened by id through openById.
        ParcoursSection(stats, model, false, { id -> openById(model, id, onNavigate) }, onMinutes)
    }
}

/** Ouvre un projet ou un objectif d'après son id. */
private fun openById(model: SkillsModel, id: String, onNavigate: (Section) -> Unit) {
    // An id found among the indexed projects opens the projects section; any other id is treated
    // as an objective.
    if (model.index.projectsById.containsKey(id)) {
        NavIntent.openProject(id); onNavigate(Section.Projects)
    } else {
        NavIntent.openObjective(id); onNavigate(Section.Objectives)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun showSkillDetailSummary(model: SkillsModel, stats: SkillStats) {
    Text(stats.skill.name, style = TeddType.title2, color = TeddTokens.ink)
    // A blank or null intention is not shown.
    stats.skill.intention?.takeIf { it.isNotBlank() }?.let {
        Text(it, color = TeddTokens.inkMuted, style = TeddType.bodyLg)
    }
    val tags = model.tagsOf(stats.skill)
    if (tags.isNotEmpty()) {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) { showSkillDetailTagRow(tags, model) }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.showSkillDetailTagRow(tags: List<String>, model: SkillsModel) {
    // Tapping a tag sets the list filter to it.
    tags.forEach { tag -> Text("#$tag", color = TeddTokens.limeStrong, fontSize = 12.sp, modifier = Modifier.clickable { model.tagFilter = tag }) }
}

@Composable
fun showSkillDetailStats(model: SkillsModel, stats: SkillStats) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        TeddTierBadge(stats.tier)
        Text(
            "${formatHours(stats.minutes)} · cible ${stats.skill.target_hours} h · ${stats.tokensToTarget} %",
            color = TeddTokens.ink, style = TeddType.mono, fontSize = 12.sp,
        )
    }
    // The line giving the hours to the next tier is left out when hoursToNext is null.
    stats.hoursToNext?.let {
        Text("$it h avant ${stats.nextTier.label}", color = TeddTokens.inkMuted, fontSize = 12.sp)
    }
    // Marks minutes that the skill statistics mark as taken from the core rather than logged
    // directly.
    if (stats.fromCore) Text("Temps déduit du noyau", color = TeddTokens.inkSubtle, fontSize = 11.sp)
    // At most three explanation notes are quoted.
    stats.explanations.take(3).forEach { s ->
        Text("« ${s.note} »", color = TeddTokens.inkMuted, fontSize = 12.sp, style = TeddType.bodyLg)
    }
}

@Composable
private fun DialogFrame(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    // The platform width is turned off so the modifier decides the width: 94 % of the window,
    // capped at 560 dp. For example, a 400 dp window gives 376 dp and an 800 dp window gives 560
    // dp.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            Modifier.widthIn(max = 560.dp).fillMaxWidth(0.94f).dialogSurface().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) { content() }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun skillsEditor(model: SkillsModel) {
    val existing = model.editing
    // The editor is shown only while creating or while a skill is being edited.
    if (!model.creating && existing == null) return
    // The fields reset whenever the edited skill changes. A new skill starts with an empty name
    // and a target of 100 hours.
    var name by remember(existing) { mutableStateOf(existing?.name ?: "") }
    var intention by remember(existing) { mutableStateOf(existing?.intention ?: "") }
    var tags by remember(existing) { mutableStateOf(existing?.tags ?: "") }
    var target by remember(existing) { mutableStateOf((existing?.target_hours ?: 100L).toString()) }
    val close = { model.creating = false; model.editing = null }
    DialogFrame(close) {
        Text(if (existing == null) "Nouvelle compétence" else "Modifier la compétence", style = TeddType.title2, color = TeddTokens.ink)
        TextField(name, { name = it }, Modifier.fillMaxWidth(), placeholder = "Nom")
        TextField(intention, { intention = it }, Modifier.fillMaxWidth(), placeholder = "Intention")
        TextField(tags, { tags = it }, Modifier.fillMaxWidth(), placeholder = "Étiquettes (a, b, c)")
        // Suggestions leave out tags already typed. Tapping one re-joins the parsed tags with the
        // new one, and a null join becomes an empty string.
        val suggestions = model.allTags.filter { it !in parseTags(tags) }
        if (suggestions.isNotEmpty()) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) { showSkillEditorTags(suggestions) { tags = joinTags(parseTags(tags) + it) ?: "" } }
        }
        // Only digits are kept, so the target never holds a sign or a decimal point.
        TextField(target, { target = it.filter(Char::isDigit) }, Modifier.fillMaxWidth(), placeholder = "Cible (heures)")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TeddButton("Annuler", close, kind = TeddButtonKind.Ghost)
            // Colour and icon are kept from the edited skill, and fixed defaults are used for a
            // new one. An empty target parses to 0. The name and intention are trimmed, and tags
            // are normalised by a parse and join.
            TeddButton("Enregistrer", {
                model.save(
                    existing, name.trim(), intention.trim(), existing?.color ?: "#22508A", existing?.icon ?: "spark",
                    target.toLongOrNull() ?: 0L, joinTags(parseTags(tags)),
                )
            }, kind = TeddButtonKind.Primary, enabled = name.isNotBlank())
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.showSkillEditorTags(suggestions: List<String>, onAdd: (String) -> Unit) {
    suggestions.forEach { tag -> Text("+ #$tag", color = TeddTokens.limeStrong, fontSize = 12.sp, modifier = Modifier.clickable { onAdd(tag) }) }
}

@Composable
fun skillsImport(model: SkillsModel) {
    // The paste dialog and the import confirmation are driven separately; the confirmation appears
    // once pendingImport is set.
    if (model.pasteOpen) ParcoursPasteDialog(model)
    val plan = model.pendingImport
    if (plan != null) {
        // open is the currently selected skill. existing is any skill whose trimmed name equals
        // the plan's competence while ignoring case, so an import can tell whether the name is
        // already taken.
        val open = model.selectedId?.let { id -> model.skills.firstOrNull { it.id == id } }
        val existing = model.skills.firstOrNull { it.name.trim().equals(plan.competence.trim(), true) }
        // Dismissing is ignored while an import is running, so a half-done import cannot be
        // cancelled from outside.
        Dialog(onDismissRequest = { if (!model.importing) model.cancelImport() }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            ImportDialogContent(plan, open != null, open?.name, existing, model)
        }
    } else if (model.importErrors.isNotEmpty() && !model.pasteOpen) {
        ParcoursErrorsDialog(model.importErrors) { model.cancelImport() }
    }
}

@Composable
fun skillsConversion(model: SkillsModel, onNavigate: (Section) -> Unit) {
    // Open while convertingSkill is set. The preview lists each kind of source item with its
    // count.
    val skill = model.convertingSkill ?: return
    DialogFrame({ model.convertingSkill = null }) {
        Text("Créer une carte mentale", style = TeddType.title2, color = TeddTokens.ink)
        Text("« ${skill.name} » n'a pas encore de carte. Elle sera construite à partir de :", color = TeddTokens.inkMuted, style = TeddType.bodyLg)
        model.convertPreview.forEach { (kind, count) -> Text("· $kind : $count", color = TeddTokens.ink, fontSize = 13.sp) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TeddButton("Annuler", { model.convertingSkill = null }, kind = TeddButtonKind.Ghost)
            TeddButton("Construire la carte", {
                // After the map is built, its id is queued and the view moves to the mind map
                // section, as for an existing map.
                model.convertMindMap(skill) { id -> NavIntent.openMindMap(id); onNavigate(Section.MindMaps) }
            }, kind = TeddButtonKind.Primary)
        }
    }
}

@Composable
fun skillsLanguage(model: SkillsModel) {
    val skill = model.languageFor ?: return
    // Both fields start empty each time the dialog opens for another skill.
    var attempt by remember(skill) { mutableStateOf("") }
    var intention by remember(skill) { mutableStateOf("") }
    DialogFrame({ model.languageFor = null }) {
        Text("Tentative · ${skill.name}", style = TeddType.title2, color = TeddTokens.ink)
        TextField(attempt, { attempt = it }, Modifier.fillMaxWidth(), placeholder = "Ta phrase dans la langue")
        TextField(intention, { intention = it }, Modifier.fillMaxWidth(), placeholder = "Ce que tu voulais dire")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TeddButton("Annuler", { model.languageFor = null }, kind = TeddButtonKind.Ghost)
            // Recording needs a non-blank attempt; the intention may stay empty.
            TeddButton("Enregistrer la tentative", { model.recordLanguageAttempt(skill.name, attempt, intention) }, kind = TeddButtonKind.Primary, enabled = attempt.isNotBlank())
        }
    }
}

@Composable
private fun ReestimateDialog(task: Task, minutes: Long, onDismiss: () -> Unit, onSave: (Int) -> Unit) {
    // The text is seeded with the current minutes and reset only when the task changes.
    var text by remember(task.id) { mutableStateOf(minutes.toString()) }
    DialogFrame(onDismiss) {
        Text("Ré-estimer · ${task.title}", style = TeddType.title2, color = TeddTokens.ink)
        TextField(text, { text = it.filter(Char::isDigit) }, Modifier.fillMaxWidth(), placeholder = "Minutes")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TeddButton("Annuler", onDismiss, kind = TeddButtonKind.Ghost)
            // Saving is enabled only for a positive value that fits in an Int. "", "0" and values
            // too long to parse leave it disabled, while "45" calls onSave(45).
            TeddButton("Enregistrer l'estimation", { text.toIntOrNull()?.let(onSave) }, kind = TeddButtonKind.Primary, enabled = (text.toIntOrNull() ?: 0) > 0)
        }
    }
}
