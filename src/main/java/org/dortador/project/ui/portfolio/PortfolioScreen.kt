/*
 * Renders the portfolio screen from a single PortfolioModel, choosing a compact or an expanded
 * layout from the window class. Both layouts read and write the same model fields: the active tab,
 * the selected competence and piece ids, the open editor, the pending delete and the export flags.
 * Selection is held as ids, so a detail pane opens by setting an id and closes by clearing it. The
 * expanded panes select the first item by themselves when nothing is selected; the compact layout
 * shows the list until the user picks one. Dialogs are composed after the layout and are driven
 * only by model.editor and model.confirmDelete.
 */
package org.dortador.project.ui.portfolio

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.unit.dp
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.LocalUseFullScreenForm
import org.dortador.project.ui.TeddCheckbox
import org.dortador.project.ui.TeddEmptyState
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddMenu
import org.dortador.project.ui.TeddMenuEntry
import org.dortador.project.ui.TeddScreenHeader
import org.dortador.project.ui.TeddSnackbarHost
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTab
import org.dortador.project.ui.TeddTabs
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.adaptive.WindowClass
import org.dortador.project.ui.adaptive.WithWindowClass
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.nav.TeddBottomNav
import org.dortador.project.ui.nav.TeddNavRail
import org.dortador.project.ui.projects.ProjectsConfirmDelete
import org.dortador.project.ui.settings.SettingsDrawerHost
import org.dortador.project.ui.settings.rememberSettingsDrawer

/** Écran Portfolio (adaptatif). [tab] fixe l'onglet affiché à la création
 *  du modèle. */
@Composable
fun PortfolioScreen(
    repos: TeddRepositories,
    onNavigate: (Section) -> Unit = {},
    modifier: Modifier = Modifier,
    tab: PortfolioTab = PortfolioTab.Recueil,
) {
    // Every composable below receives this model instance, so it is the only state the layouts and
    // dialogs share.
    val model = rememberPortfolioModel(repos)
    // Keyed on the model, so the initial tab is applied only when a model instance is first
    // remembered; later changes to the tab parameter do not override a tab the user has picked.
    remember(model) { model.tab = tab }
    rememberPortfolioImageLoader()
    WithWindowClass(modifier.fillMaxSize()) { wc ->
        CompositionLocalProvider(LocalUseFullScreenForm provides (wc == WindowClass.Compact)) {
            Box(Modifier.fillMaxSize()) {
                when (wc) {
                    WindowClass.Compact -> PortfolioCompact(model, onNavigate)
                    else -> PortfolioExpanded(model, onNavigate)
                }
                // Drawn after the layout inside the Box so the snackbar overlays the content; it
                // is lifted to 96dp in compact mode, where the bottom navigation occupies the foot
                // of the screen, and to 24dp otherwise.
                TeddSnackbarHost(
                    model.snackbar,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = if (wc == WindowClass.Compact) 96.dp else 24.dp),
                )
            }
            // Kept outside the when on the window class, so editors and delete confirmations open
            // the same way in both layouts.
            PortfolioDialogs(model)
        }
    }
}

/**
 * Expanded layout: a navigation rail on the left, and on the right a header, a 1dp rule, then the
 * content of the active tab.
 */
@Composable
private fun PortfolioExpanded(model: PortfolioModel, onNavigate: (Section) -> Unit) {
    // Le rail ouvre le panneau des réglages.
    val drawer = rememberSettingsDrawer()
    SettingsDrawerHost(drawer, onNavigate) {
        Row(Modifier.fillMaxSize().background(TeddTokens.bg)) {
            TeddNavRail(
                active = Section.Portfolio,
                onNavigate = onNavigate,
                onSettingsClick = drawer::open,
            )
            Column(Modifier.weight(1f).fillMaxHeight()) {
                Box(
                    Modifier.fillMaxWidth()
                        .padding(
                            start = TeddSpace.s8,
                            top = TeddSpace.s6,
                            end = TeddSpace.s8,
                            bottom = TeddSpace.s5,
                        ),
                ) { PortfolioHeader(model, compact = false) }
                Box(Modifier.fillMaxWidth().height(1.dp).background(TeddTokens.line))
                when (model.tab) {
                    PortfolioTab.Recueil -> RecueilExpanded(model)
                    PortfolioTab.Portfolio -> PiecesExpanded(model)
                }
            }
        }
    }
}

/** Onglet Recueil expanded : familles → compétences → détail. */
@Composable
private fun RecueilExpanded(model: PortfolioModel) {
    // Competences of the family that is currently selected; the first entry's id feeds the effect
    // key below.
    val familyCompetences = model.competencesOf(model.selectedFamilyId)
    // Restarts when the first competence of the family changes or when the selection becomes empty
    // or filled. It only fills an empty selection and never replaces an existing one; if the
    // family has no competences, the id stays null.
    LaunchedEffect(familyCompetences.firstOrNull()?.id, model.selectedCompetence == null) {
        if (model.selectedCompetence == null) {
            model.selectedCompetenceId = familyCompetences.firstOrNull()?.id
        }
    }
    Row(Modifier.fillMaxSize()) {
        // Three panes with fixed widths of 232dp and 320dp, and the detail pane taking the rest;
        // each pane has its own scroll state, so they scroll independently.
        Column(
            Modifier.width(232.dp).fillMaxHeight()
                .verticalScroll(rememberScrollState())
                .padding(TeddSpace.s4),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) { FamiliesColumn(model) }
        ColumnRule()
        Column(
            Modifier.width(320.dp).fillMaxHeight()
                .verticalScroll(rememberScrollState())
                .padding(TeddSpace.s4),
            verticalArrangement = Arrangement.spacedBy(TeddSpace.s1),
        ) {
            CompetencesHeader(model, false)
            Spacer(Modifier.height(TeddSpace.s2))
            // Tapping a competence only changes the selected id; the detail pane on the right
            // follows through model.selectedCompetence.
            CompetencesList(model, false) { model.selectedCompetenceId = it.id }
        }
        ColumnRule()
        Box(
            Modifier.weight(1f).fillMaxHeight()
                .verticalScroll(rememberScrollState())
                .padding(
                    start = TeddSpace.s8,
                    top = TeddSpace.s6,
                    end = TeddSpace.s8,
                    bottom = TeddSpace.s12,
                ),
        ) {
            // Detail content is capped at 720dp wide so lines stay readable on wide windows.
            Box(Modifier.widthIn(max = 720.dp)) {
                val sel = model.selectedCompetence
                if (sel == null) {
                    // The hint uses all competences, not just this family's: when the recueil
                    // holds none at all, the detail pane stays blank.
                    if (model.competences.isNotEmpty()) {
                        TeddEmptyState(
                            title = "Choisis une compétence",
                            description = "Ses critères et les pièces qui la démontrent s'affichent ici.",
                            icon = "portfolio",
                        )
                    }
                } else CompetenceDetail(sel, model, false)
            }
        }
    }
}

/** Onglet Portfolio expanded : liste et détail côte à côte. */
@Composable
private fun PiecesExpanded(model: PortfolioModel) {
    // Same auto-selection as the recueil tab, but based on visiblePieces: if the selection is
    // empty, the first visible piece is picked, and it stays null when that list is empty.
    val visible = model.visiblePieces
    LaunchedEffect(visible.firstOrNull()?.id, model.selectedPiece == null) {
        if (model.selectedPiece == null) {
            model.selectedPieceId = visible.firstOrNull()?.id
        }
    }
    Row(Modifier.fillMaxSize()) {
        Column(
            Modifier.width(340.dp).fillMaxHeight()
                .verticalScroll(rememberScrollState())
                .padding(TeddSpace.s4),
            verticalArrangement = Arrangement.spacedBy(TeddSpace.s1),
        ) {
            PiecesHeader(model, false)
            Spacer(Modifier.height(TeddSpace.s2))
            // Selecting a piece only updates the id; PieceDetail on the right reads it back
            // through model.selectedPiece.
            PiecesList(model, false) { model.selectedPieceId = it.id }
        }
        ColumnRule()
        Box(
            Modifier.weight(1f).fillMaxHeight()
                .verticalScroll(rememberScrollState())
                .padding(
                    start = TeddSpace.s8,
                    top = TeddSpace.s6,
                    end = TeddSpace.s8,
                    bottom = TeddSpace.s12,
                ),
        ) {
            Box(Modifier.widthIn(max = 720.dp)) {
                val p = model.selectedPiece
                if (p == null) {
                    // The hint appears only when pieces exist; with no pieces the detail pane
                    // stays empty.
                    if (model.pieces.isNotEmpty()) {
                        TeddEmptyState(
                            title = "Choisis une pièce",
                            description = "Son récit et les compétences qu'elle démontre s'affichent ici.",
                            icon = "cards",
                        )
                    }
                } else PieceDetail(p, model, false)
            }
        }
    }
}

/**
 * 1dp vertical divider between the expanded panes, using the same colour as the horizontal rule
 * under the header.
 */
@Composable
private fun ColumnRule() {
    Box(Modifier.width(1.dp).fillMaxHeight().background(TeddTokens.line))
}

/**
 * Compact layout: one scrolling column shows either the active tab's list or the open detail in
 * its place, with the bottom navigation pinned underneath and a floating add button on top.
 */
@Composable
private fun PortfolioCompact(model: PortfolioModel, onNavigate: (Section) -> Unit) {
    val selectedCompetence = model.selectedCompetence
    val selectedPiece = model.selectedPiece
    // Un détail de compétence ou de pièce est ouvert.
    val open = (model.tab == PortfolioTab.Recueil && selectedCompetence != null) ||
        (model.tab == PortfolioTab.Portfolio && selectedPiece != null)
    Box(Modifier.fillMaxSize().background(TeddTokens.bg)) {
        Column(Modifier.fillMaxSize()) {
            Column(
                Modifier.fillMaxWidth().statusBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            ) { PortfolioHeader(model, compact = true) }
            // The 96dp bottom padding lets the last list items scroll above the floating add
            // button, which overlaps this column.
            Column(
                Modifier.weight(1f).fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 96.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                when (model.tab) {
                    PortfolioTab.Recueil -> {
                        // The detail replaces the list, and its back action clears the id, so open
                        // becomes false and the list returns.
                        if (selectedCompetence != null) CompetenceDetail(
                            selectedCompetence, model, true,
                            onBack = { model.selectedCompetenceId = null },
                        ) else {
                            // The family chips and the competences header appear only when at
                            // least one family exists; the list itself is always composed.
                            if (model.families.isNotEmpty()) FamilyChipsRow(model)
                            if (model.families.isNotEmpty()) CompetencesHeader(model, true)
                            CompetencesList(model, true) { model.selectedCompetenceId = it.id }
                        }
                    }
                    PortfolioTab.Portfolio -> {
                        if (selectedPiece != null) PieceDetail(
                            selectedPiece, model, true,
                            onBack = { model.selectedPieceId = null },
                        ) else {
                            if (model.pieces.isNotEmpty()) PiecesHeader(model, true)
                            PiecesList(model, true) { model.selectedPieceId = it.id }
                        }
                    }
                }
            }
            // Placed after the weighted column, so it stays fixed at the bottom while the content
            // above scrolls.
            TeddBottomNav(Section.Portfolio, onNavigate, modifier = Modifier.navigationBarsPadding())
        }
        // Bouton d'ajout, masqué pendant le détail d'une pièce.
        if (!open || model.tab == PortfolioTab.Recueil) {
            // The interaction source is remembered across recompositions; the null indication
            // means a tap shows no ripple.
            val ia = remember { MutableInteractionSource() }
            Box(
                Modifier.align(Alignment.BottomEnd)
                    .navigationBarsPadding().padding(end = 16.dp, bottom = 88.dp)
                    .size(56.dp).clip(CircleShape)
                    .background(TeddTokens.action, CircleShape)
                    .clickable(ia, null) {
                        // Chooses what the button creates, with a null existing value meaning a
                        // new item. In the portfolio tab it creates a new piece. In the recueil
                        // tab with a competence open, it creates a criterion for that competence's
                        // id. Otherwise it creates a competence in model.selectedFamilyId.
                        model.editor = when {
                            model.tab == PortfolioTab.Portfolio -> PortfolioEditor.Piece(null)
                            selectedCompetence != null -> PortfolioEditor.Criterion(null, selectedCompetence.id)
                            else -> PortfolioEditor.Competence(null, model.selectedFamilyId)
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                TeddIcon("plus", size = 22.dp, tint = TeddTokens.onAction, strokeWidth = 2.4.dp)
            }
        }
        Spacer(Modifier.height(0.dp))
    }
}

/**
 * The compact header is a single row with the title, the tabs and the export menu. The expanded
 * header uses TeddScreenHeader with a subtitle that changes with the tab and the same two actions.
 */
@Composable
private fun PortfolioHeader(model: PortfolioModel, compact: Boolean) {
    if (compact) {
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                "Portfolio",
                modifier = Modifier.weight(1f),
                color = TeddTokens.ink,
                style = TeddType.title1,
            )
            // Switching tabs only writes model.tab; the layouts choose their content from it on
            // the next recomposition.
            PortfolioTabs(model.tab, { model.tab = it })
            ExportMenu(model)
        }
    } else {
        TeddScreenHeader(
            title = "Portfolio",
            subtitle = when (model.tab) {
                PortfolioTab.Recueil ->
                    "Ce que tu sais faire, par famille, critère par critère, évalué par toi."
                PortfolioTab.Portfolio ->
                    "Ce que tu as réalisé, raconté, et les compétences que ça démontre."
            },
            actions = {
                PortfolioTabs(model.tab, { model.tab = it })
                ExportMenu(model)
            },
        )
    }
}

/** Dialogues d'édition du recueil/portfolio + confirmations de suppression. */
@Composable
private fun PortfolioDialogs(model: PortfolioModel) {
    // model.editor holds at most one editor, so only one edit dialog can be open; each variant
    // forwards its existing item (null for creation) and its parent id where it has one.
    when (val e = model.editor) {
        is PortfolioEditor.Family -> FamilyEditorDialog(e.existing, model)
        is PortfolioEditor.Competence -> CompetenceEditorDialog(e.existing, e.familyId, model)
        is PortfolioEditor.Criterion -> CriterionEditorDialog(e.existing, e.competenceId, model)
        is PortfolioEditor.Piece -> PieceEditorDialog(e.existing, model)
        null -> Unit
    }
    // A non-null confirmDelete opens the confirmation. The title and message describe what the
    // deletion takes with it for each target type.
    model.confirmDelete?.let { target ->
        val (title, message) = when (target) {
            is DeleteTarget.Family ->
                "Supprimer la famille ?" to "Ses compétences, leurs critères et les rattachements de pièces partent avec elle."
            is DeleteTarget.Competence ->
                "Supprimer la compétence ?" to "Ses critères et les rattachements de pièces partent avec elle."
            is DeleteTarget.Criterion ->
                "Supprimer le critère ?" to "Les pièces qui le visaient restent rattachées à la compétence entière."
            is DeleteTarget.Piece -> "Supprimer la pièce ?" to "Son récit et ses rattachements sont supprimés."
        }
        // Cancel clears confirmDelete itself, while confirm hands the target to
        // model.commitDelete.
        ProjectsConfirmDelete(
            title = title,
            itemName = target.name,
            description = message,
            onCancel = { model.confirmDelete = null },
            onConfirm = { model.commitDelete(target) },
        )
    }
}

/** Onglets Recueil / Portfolio. */
@Composable
private fun PortfolioTabs(tab: PortfolioTab, onSelect: (PortfolioTab) -> Unit, modifier: Modifier = Modifier) {
    // Each tab's id is its enum entry name, so valueOf turns the selected id back into the same
    // PortfolioTab.
    TeddTabs(
        tabs = PortfolioTab.entries.map { TeddTab(id = it.name, label = it.label) },
        selected = tab.name,
        onSelect = { onSelect(PortfolioTab.valueOf(it)) },
        modifier = modifier,
    )
}

/** Menu d'export du portfolio : chaque format en Markdown (et en PDF si
 *  disponible) + bascule « inclure les brouillons ». */
@Composable
private fun ExportMenu(model: PortfolioModel) {
    // The clipboard manager is read during composition, because composition locals are only
    // available there, and is then passed into the Markdown export callback.
    val clipboard = LocalClipboardManager.current
    Box {
        // The button toggles the menu and is shown as selected while it is open; its icon takes
        // the subtler tint while model.exporting is true.
        TeddIconButton(
            onClick = { model.exportOpen = !model.exportOpen },
            size = 32.dp,
            selected = model.exportOpen,
        ) {
            TeddIcon(
                "print",
                size = 15.dp,
                tint = if (model.exporting) TeddTokens.inkSubtle else TeddTokens.inkMuted,
            )
        }
        // The entries are rebuilt on every composition. With N export kinds the menu holds 2N+1
        // entries when PDF is available (N Markdown, N PDF and the drafts toggle), and N+2 when it
        // is not. With two kinds that gives 5 or 4 entries.
        TeddMenu(
            model.exportOpen,
            { model.exportOpen = false },
            buildList {
                ExportKind.entries.forEach { kind ->
                    // Markdown toujours proposé (copié dans le presse-papier
                    // sans fichier) ; PDF seulement s'il est disponible.
                    add(
                        TeddMenuEntry(
                            "${kind.label} · Markdown" +
                                if (model.markdownToFile) "" else " (copier)",
                            {
                                // The entry closes the menu itself by clearing exportOpen before
                                // it starts the export.
                                model.exportOpen = false
                                model.exportMarkdown(kind, clipboard)
                            },
                            hint = "copy",
                            keepOpen = true,
                        ),
                    )
                    if (model.pdfAvailable) {
                        add(
                            TeddMenuEntry(
                                "${kind.label} · PDF",
                                {
                                    model.exportOpen = false
                                    model.exportPdf(kind)
                                },
                                hint = "print",
                                keepOpen = true,
                            ),
                        )
                    }
                }
                // Both the row and its checkbox change the same exportDrafts flag. Neither clears
                // exportOpen, so the menu stays open and a format can be chosen after the toggle.
                add(
                    TeddMenuEntry(
                        "Inclure les brouillons",
                        { model.exportDrafts = !model.exportDrafts },
                        leading = { TeddCheckbox(model.exportDrafts, { model.exportDrafts = it }) },
                        keepOpen = true,
                    ),
                )
                if (!model.pdfAvailable) {
                    // PDF indisponible : entrée informative désactivée.
                    add(
                        TeddMenuEntry(
                            "PDF : sur l'ordinateur seulement",
                            {},
                            enabled = false,
                        ),
                    )
                }
            },
            width = 300.dp,
            alignEnd = true,
        )
    }
}
