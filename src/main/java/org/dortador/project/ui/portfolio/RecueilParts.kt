/*
 * Renders the competence recueil: family navigation as a side column or a scrolling chip row, a
 * header and list of competences for the selected family, the detail of one competence with its
 * criteria, and the empty state. Everything is read from PortfolioModel while composing, and
 * actions go back to it: selection, the editors, level changes and criterion reordering. Deletions
 * are not carried out here; they are only recorded by setting model.confirmDelete to a
 * DeleteTarget. CompetenceRow and CompetenceDetail derive the level, the criterion distribution
 * and the Focus hours from the same model calls.
 */
package org.dortador.project.ui.portfolio

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Competence
import com.valriza.db.Competence_criterion
import org.dortador.project.portfolio.CompetenceLevel
import org.dortador.project.portfolio.export.PortfolioDocumentBuilder
import org.dortador.project.ui.ReorderableColumn
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddCardTone
import org.dortador.project.ui.TeddDates
import org.dortador.project.ui.TeddEmptyState
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddFilterChip
import org.dortador.project.ui.TeddFilterRow
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTierBadge
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.rememberReorderableState
import org.dortador.project.ui.teddCardShadow
import org.dortador.project.ui.teddClickable

private val listIconLambda = @Composable {
    TeddIcon("list", size = 16.dp, color = TeddTokens.inkMuted)
}

private val editIconLambda = @Composable {
    TeddIcon("edit", size = 14.dp, color = TeddTokens.inkMuted)
}

private val deleteIconCompactLambda = @Composable {
    TeddIcon("trash", size = 14.dp, color = TeddTokens.inkMuted)
}

private val deleteIconWideLambda = @Composable {
    TeddIcon("trash", size = 16.dp, color = TeddTokens.inkMuted)
}

private val editIconAltLambda = @Composable {
    TeddIcon("edit", size = 14.dp, color = TeddTokens.inkMuted)
}

private val deleteIconCompactAltLambda = @Composable {
    TeddIcon("trash", size = 14.dp, color = TeddTokens.inkMuted)
}

/**
 * Vertical family filter: a Toutes row for all competences, one row per family with its coloured
 * dot and competence count, then a New family button.
 */
@Composable
fun FamiliesColumn(model: PortfolioModel) {
    PfEyebrow("Familles", Modifier.padding(start = 10.dp, bottom = 6.dp))
    // Toutes is selected when no family id is set and counts every competence, so competences
    // whose family is not among model.families are counted only here.
    TeddFilterRow(
        label = "Toutes", selected = model.selectedFamilyId == null,
        onClick = { model.selectFamily(null) }, count = model.competences.size, leading = {
            Box(
                Modifier.size(18.dp).clip(CircleShape)
                    .background(TeddTokens.inkSubtle.copy(alpha = 0.2f)))
        })
    // Each family row counts the competences whose family_id equals its id.
    model.families.forEach { fam ->
        TeddFilterRow(
            label = fam.name, selected = model.selectedFamilyId == fam.id,
            onClick = { model.selectFamily(fam.id) },
            count = model.competences.count { it.family_id == fam.id }, leading = {
                FamilyDot(fam.color, fam.icon, size = 18.dp)
            })
    }
    TeddButton(text = "Nouvelle famille", onClick = { model.newFamily() },
        icon = "plus", kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm,
        modifier = Modifier.padding(top = 6.dp))
}

/**
 * Horizontally scrolling chip version of the same filter; the trailing Famille chip is never shown
 * selected and opens a new family instead of filtering.
 */
@Composable
fun FamilyChipsRow(model: PortfolioModel) {
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        FamilyChip("Toutes", null, model.selectedFamilyId == null) { model.selectFamily(null) }
        model.families.forEach { fam ->
            FamilyChip(fam.name, parseHex(fam.color, TeddTokens.limeStrong),
                model.selectedFamilyId == fam.id) { model.selectFamily(fam.id) }
        }
        TeddFilterChip("Famille", false, { model.newFamily() }, icon = "plus")
    }
}

/**
 * Passes the family colour, or null for Toutes, as the chip's dot colour.
 */
@Composable
private fun FamilyChip(label: String, color: Color?, selected: Boolean, onClick: () -> Unit) {
    TeddFilterChip(label, selected, onClick, dotColor = color)
}

/**
 * Header over the competence list: the selected family's name or Toutes les compétences, the
 * competence count, edit and delete for a selected family, and a New button. Beyond four
 * competences overall, it also shows a search field bound to model.search.
 */
@Composable
fun CompetencesHeader(model: PortfolioModel, compact: Boolean) {
    // selectedFamily is null under Toutes, which switches the title and hides the edit and delete
    // buttons.
    val family = model.selectedFamily
    // The count comes from competencesOf for the selected family id, the same call CompetencesList
    // uses, so the header and the list report the same set.
    val inFamily = model.competencesOf(model.selectedFamilyId)
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(TeddSpace.s1)) {
            Column(Modifier.weight(1f).padding(start = if (compact) 0.dp else TeddSpace.s2)) {
                Text(family?.name ?: "Toutes les compétences", style = TeddType.bodyStrong,
                    color = TeddTokens.ink, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(
                    "${inFamily.size} compétence${if (inFamily.size > 1) "s" else ""}",
                    style = TeddType.monoSm.copy(fontSize = 11.sp), color = TeddTokens.inkMuted
                )
            }
            if (family != null) {
                TeddIconButton(onClick = { model.editFamily(family) }, size = 28.dp) {
                    TeddIcon("edit", size = 13.dp)
                }
                // Delete only records a DeleteTarget.Family in model.confirmDelete rather than
                // calling a delete method.
                TeddIconButton(onClick = { model.confirmDelete = DeleteTarget.Family(family) }, size = 28.dp) {
                    TeddIcon("trash", size = 13.dp)
                }
            }
            // A competence needs a family, so the New button is hidden until at least one family
            // exists.
            if (model.families.isNotEmpty()) {
                TeddButton(text = if (compact) "" else "Nouvelle",
                    onClick = { model.newCompetence() }, icon = "plus",
                    kind = TeddButtonKind.Secondary, size = TeddButtonSize.Sm)
            }
        }
        // The description line shows only when the selected family has a non-blank description.
        family?.description?.takeIf { !it.isNullOrBlank() }?.let {
            Text(it, style = TeddType.caption, color = TeddTokens.inkMuted,
                modifier = Modifier.padding(horizontal = if (compact) 0.dp else TeddSpace.s2))
        }
        // The search threshold counts all competences, not only those of the selected family.
        if (model.competences.size > 4) {
            TeddField("Recherche", model.search, { model.search = it },
                placeholder = "Nom, description…")
        }
    }
}

/**
 * Lists the selected family's competences as CompetenceRows. With no family at all, the recueil
 * empty state is shown instead. An empty list shows a message that depends on whether search text
 * is entered.
 */
@Composable
fun CompetencesList(model: PortfolioModel, compact: Boolean, onOpen: (Competence) -> Unit) {
    val list = model.competencesOf(model.selectedFamilyId)
    // The family check runs before the list check, so without families the create-family empty
    // state takes precedence over the no-match message.
    if (model.families.isEmpty()) {
        RecueilEmpty(model)
        return
    }
    if (list.isEmpty()) {
        Text(
            if (model.search.isNotBlank()) "Aucune compétence ne correspond."
            else "Aucune compétence ici. Ajoute la première.",
            style = TeddType.caption, color = TeddTokens.inkMuted,
            modifier = Modifier.padding(TeddSpace.s2)
        )
        return
    }
    // The family name appears under each row only in the Toutes view. Selection highlighting is
    // used only outside compact layout, where rows are bordered instead.
    list.forEach { comp ->
        CompetenceRow(
            comp, model, selected = !compact && comp.id == model.selectedCompetenceId,
            showFamily = model.selectedFamilyId == null, bordered = compact,
            onClick = { onOpen(comp) })
    }
}

/** One competence row: name, level badge, distribution bar and criteria count. */
@Composable
fun CompetenceRow(
    c: Competence, model: PortfolioModel, selected: Boolean, showFamily: Boolean,
    bordered: Boolean = false, onClick: () -> Unit
) {
    // Level, criteria, family and Focus link are each looked up through the model for this
    // competence on every composition.
    val level = model.levelOf(c.id)
    val criteria = model.criteriaOf(c.id)
    val family = model.familiesById[c.family_id]
    val link = model.skillLinkOf(c)
    val shape = RoundedCornerShape(TeddTokens.rMd)
    // Same card styling as PieceCard, except that pressing a plain row darkens it to the line
    // colour.
    Column(
        Modifier.fillMaxWidth()
            .then(if (selected) Modifier.teddCardShadow(shape) else Modifier)
            .then(if (bordered) Modifier.border(1.dp, TeddTokens.line, shape) else Modifier)
            .teddClickable(
                onClick, shape,
                if (selected || bordered) TeddTokens.surface else Color.Transparent,
                if (selected || bordered) TeddTokens.surface else TeddTokens.line,
            )
            .padding(horizontal = TeddSpace.s3, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(TeddSpace.s2)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    c.name, style = TeddType.bodyStrong, color = TeddTokens.ink,
                    maxLines = 1, overflow = TextOverflow.Ellipsis
                )
                if (showFamily && family != null) {
                    Text(
                        family.name, style = TeddType.caption, color = TeddTokens.inkMuted,
                        maxLines = 1
                    )
                }
            }
            LevelBadge(level, short = true)
        }
        // A 4 dp bar drawn from the per-level criterion counts returned by model.distributionOf.
        LevelDistributionBar(model.distributionOf(c.id), height = 4.dp)
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)
        ) {
            // Criteria count with singular and plural forms: 0 gives Aucun critère, 1 gives 1
            // critère, 3 gives 3 critères.
            val count = if (criteria.isEmpty()) "Aucun critère"
            else "${criteria.size} critère${if (criteria.size > 1) "s" else ""}"
            Text(count, modifier = Modifier.weight(1f),
                style = TeddType.monoSm.copy(fontSize = 11.sp), color = TeddTokens.inkMuted)
            // Only competences linked to a Focus skill show hours, formatted by
            // PortfolioDocumentBuilder.fmtHours, plus a tier badge when the link has a tier.
            if (link != null) {
                Text(
                    PortfolioDocumentBuilder.fmtHours(link.hours),
                    style = TeddType.monoSm.copy(fontSize = 11.sp),
                    color = TeddTokens.inkMuted
                )
                link.tier?.let { TeddTierBadge(it) }
            }
        }
    }
}

/**
 * Full view of one competence: its family, name and description, a level card with the criterion
 * distribution, the linked Focus skill, the reorderable criteria, and the pieces that demonstrate
 * it. compact selects the smaller title style and is passed on to each criterion's level picker.
 */
@Composable
fun CompetenceDetail(
    c: Competence, model: PortfolioModel, compact: Boolean, onBack: (() -> Unit)? = null
) {
    val family = model.familiesById[c.family_id]
    val criteria = model.criteriaOf(c.id)
    val level = model.levelOf(c.id)
    val link = model.skillLinkOf(c)
    val pieces = model.piecesDemonstrating(c.id)

    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(TeddSpace.s6)) {
        // When onBack is provided, a back button labelled Compétences is added above everything
        // else.
        if (onBack != null) {
            TeddButton(text = "Compétences", onClick = onBack,
                icon = "chevron-left", kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
        }

        // Header
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)
            ) {
                family?.let {
                    FamilyDot(it.color, it.icon, size = 20.dp)
                    Text(it.name, style = TeddType.caption, color = TeddTokens.inkMuted)
                }
                Spacer(Modifier.weight(1f))
                TeddButton(text = "Modifier", onClick = { model.editCompetence(c) },
                    icon = "edit", kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
                // Deletion is recorded through model.confirmDelete, as for families and criteria.
                TeddIconButton(onClick = { model.confirmDelete = DeleteTarget.Competence(c) }) {
                    TeddIcon("trash", size = 13.dp)
                }
            }
            Text(
                c.name, style = if (compact) TeddType.title2 else TeddType.title1,
                color = TeddTokens.ink
            )
            c.description?.takeIf { !it.isNullOrBlank() }?.let {
                Text(it, style = TeddType.bodyLg, color = TeddTokens.inkMuted)
            }
        }

        // Level summary and distribution over the criteria
        TeddCard(padding = PaddingValues(TeddSpace.s5)) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(TeddSpace.s3)
            ) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(TeddSpace.s1)) {
                    PfEyebrow("Niveau")
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)
                    ) {
                        // With no level, the colour dot is omitted and the text reads À évaluer in
                        // the muted colour.
                        if (level != null) {
                            Box(
                                Modifier.size(10.dp).background(levelColor(level), CircleShape)
                            )
                        }
                        Text(
                            level?.label ?: "À évaluer", style = TeddType.title2,
                            color = if (level != null) TeddTokens.ink else TeddTokens.inkMuted
                        )
                    }
                }
                Text(
                    if (criteria.isEmpty()) "aucun critère"
                    else "${criteria.size} critère${if (criteria.size > 1) "s" else ""}",
                    style = TeddType.monoSm, color = TeddTokens.inkMuted
                )
            }
            Spacer(Modifier.height(TeddSpace.s4))
            // The 8 dp bar repeats the distribution that CompetenceRow shows as a 4 dp bar, here
            // above a per-level legend.
            LevelDistributionBar(model.distributionOf(c.id), height = 8.dp)
            if (criteria.isNotEmpty()) {
                Spacer(Modifier.height(TeddSpace.s3))
                // distribution is indexed by level value 0 to 3, each turned into a level through
                // CompetenceLevel.of, and the legend shows only non-zero counts. For example,
                // counts of 2 at value 1 and 1 at value 3 give two entries, with the value-3 entry
                // first.
                val distribution = model.distributionOf(c.id)
                Row(horizontalArrangement = Arrangement.spacedBy(TeddSpace.s4),
                    verticalAlignment = Alignment.Top) {
                    // Highest level first
                    for (value in 3 downTo 0) {
                        if (distribution[value] > 0) {
                            Row(verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                Box(
                                    Modifier.size(8.dp)
                                        .background(levelColor(CompetenceLevel.of(value)), CircleShape)
                                )
                                // Each count is followed by its level label in lower case.
                                Text(
                                    "${distribution[value]} ${CompetenceLevel.of(value).label.lowercase()}",
                                    style = TeddType.caption, color = TeddTokens.inkMuted
                                )
                            }
                        }
                    }
                }
            }
        }

        // Competency tracked in Focus, with its invested hours
        if (c.skill_id != null) {
            TeddCard(padding = PaddingValues(TeddSpace.s4), tone = TeddCardTone.Sunken) {
                PfEyebrow("Compétence suivie dans Focus")
                Spacer(Modifier.height(6.dp))
                // This branch covers a competence whose skill_id is set but for which
                // model.skillLinkOf yields no skill. The card says the tracked skill was deleted
                // and offers Délier, which calls model.unlinkSkill for this competence.
                if (link?.skill == null) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)
                    ) {
                        Text(
                            "La compétence suivie a été supprimée.", style = TeddType.body,
                            color = TeddTokens.inkMuted, modifier = Modifier.weight(1f)
                        )
                        TeddButton(text = "Délier", onClick = { model.unlinkSkill(c) },
                            kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
                    }
                } else {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // In this branch link and link.skill are known to be non-null, so the
                        // skill name, the formatted hours and the optional tier badge are read
                        // directly.
                        Text(
                            link.skill.name, style = TeddType.bodyStrong, color = TeddTokens.ink,
                            modifier = Modifier.weight(1f)
                        )
                        Text(
                            "${PortfolioDocumentBuilder.fmtHours(link.hours)} de focus",
                            style = TeddType.monoSm, color = TeddTokens.inkMuted
                        )
                        link.tier?.let { TeddTierBadge(it) }
                    }
                }
            }
        }

        // Criteria
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                PfEyebrow("Critères · ${criteria.size}", Modifier.weight(1f))
                // New criteria are added through model.addCriterion with this competence.
                TeddButton(text = "Critère", onClick = { model.addCriterion(c) },
                    icon = "plus", kind = TeddButtonKind.Secondary, size = TeddButtonSize.Sm)
            }
            if (criteria.isEmpty()) {
                Text(
                    "Découpe la compétence en critères observables, puis évalue chacun d'un clic.",
                    style = TeddType.body, color = TeddTokens.inkMuted
                )
            } else {
                // The reorder state exists only while there are criteria. ReorderableColumn keys
                // rows by criterion id and reports each move as from and to indexes to
                // model.moveCriterion.
                val reorder = rememberReorderableState()
                ReorderableColumn(
                    criteria,
                    { it.id },
                    reorder,
                    { from, to -> model.moveCriterion(c, from, to) },
                    Modifier.fillMaxWidth()
                ) { _, crit, handle ->
                    CriterionRow(crit, model, compact, handle)
                }
            }
        }

        // Portfolio pieces that demonstrate this competence.
        if (pieces.isNotEmpty()) {
            Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s1)) {
                PfEyebrow(
                    "Démontrée par · ${pieces.size}",
                    Modifier.padding(bottom = TeddSpace.s1)
                )
                // Each demonstrating piece opens through model.openPiece with its id.
                pieces.forEach { piece ->
                    Row(
                        Modifier.fillMaxWidth()
                            .teddClickable({ model.openPiece(piece.id) })
                            .padding(horizontal = TeddSpace.s2, vertical = TeddSpace.s2),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)
                    ) {
                        TeddIcon("cards", size = 16.dp, tint = TeddTokens.inkMuted)
                        Text(
                            piece.title,
                            modifier = Modifier.weight(1f),
                            style = TeddType.body,
                            color = TeddTokens.ink,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        TeddIcon("chevron-right", size = 14.dp, tint = TeddTokens.inkSubtle)
                    }
                }
            }
        }
    }
}

/**
 * Criterion row for the competence detail: drag handle, label and description, edit / delete,
 * the level picker, and, when the criterion is evaluated, the date and note attached to it.
 */
@Composable
private fun CriterionRow(
    criterion: Competence_criterion, model: PortfolioModel, compact: Boolean, handle: Modifier
) {
    // The criterion's stored level is converted once and handed to the LevelPicker below.
    val level = CompetenceLevel.of(criterion.level)
    val shape = RoundedCornerShape(TeddTokens.rMd)
    // The bottom padding is applied before the background, so it forms a gap between stacked
    // criterion cards rather than space inside a card.
    Column(
        Modifier.fillMaxWidth()
            .padding(bottom = TeddSpace.s2)
            .background(TeddTokens.surface, shape)
            .border(1.dp, TeddTokens.line, shape)
            .padding(horizontal = TeddSpace.s3, vertical = TeddSpace.s3),
        verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)
        ) {
            // The handle modifier from ReorderableColumn is attached only to the grip box, so
            // whatever gesture it carries applies to the grip rather than the whole card.
            Box(handle) { TeddIcon("grip", size = 14.dp, tint = TeddTokens.inkSubtle) }
            Column(Modifier.weight(1f)) {
                Text(criterion.label, style = TeddType.bodyStrong, color = TeddTokens.ink)
                criterion.description?.takeIf { !it.isNullOrBlank() }?.let {
                    Text(it, style = TeddType.caption, color = TeddTokens.inkMuted)
                }
            }
            TeddIconButton(onClick = { model.editCriterion(criterion) }, size = 28.dp) {
                TeddIcon("edit", size = 13.dp)
            }
            TeddIconButton(onClick = { model.confirmDelete = DeleteTarget.Criterion(criterion) }, size = 28.dp) {
                TeddIcon("trash", size = 13.dp)
            }
        }
        // Picking a level calls model.setCriterionLevel at once; unlike the criterion editor,
        // there is no Save step.
        LevelPicker(
            level, onChange = { model.setCriterionLevel(criterion, it) },
            modifier = Modifier.fillMaxWidth(), compact = compact
        )
        // Evaluation date and note, when present.
        val evaluatedOn = criterion.evaluated_at?.let { millis ->
            PortfolioDocumentBuilder.isoFromMillis(millis.toLong())?.let { iso ->
                "évalué le ${TeddDates.formatShort(iso) ?: iso}"
            }
        }
        // Only a non-blank evaluation note is kept. The date comes from evaluated_at taken as
        // milliseconds, turned into ISO text by PortfolioDocumentBuilder.isoFromMillis and
        // shortened by TeddDates.formatShort, which falls back to the ISO text when it returns
        // null.
        val note = criterion.evaluation_note?.takeIf { !it.isNullOrBlank() }
        // The caption is omitted when neither the date nor the note is available; when both are
        // present, they are joined by a middle dot.
        if (evaluatedOn != null || note != null) {
            Text(
                listOfNotNull(evaluatedOn, note).joinToString(" · "),
                style = TeddType.caption, color = TeddTokens.inkMuted,
                maxLines = 2, overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Empty state for a recueil with no family; its only action opens a new family, since the New
 * competence button stays hidden until a family exists.
 */
@Composable
fun RecueilEmpty(model: PortfolioModel) {
    TeddEmptyState(
        title = "Un recueil vide",
        description = "Commence par une famille (« Données », « Communication »…), puis décris chaque " +
            "compétence en critères observables que tu évalueras sur quatre niveaux.",
        icon = "portfolio", actionLabel = "Créer une famille",
        onAction = { model.newFamily() }
    )
}
