/*
 * Renders the portfolio pieces for browsing: a header with counts, filter tabs and search, a list
 * of cards, and a read-only detail view of one piece. Every function reads its data from
 * PortfolioModel while composing and sends user actions back to it, such as a new draft, a filter
 * change, pin, publish, edit, trash or opening a competence. Stored links and images are decoded
 * through PortfolioCodecs, as in the editor. periodLabel turns the optional start and end dates
 * into the short range text used by both the cards and the detail view.
 */
package org.dortador.project.ui.portfolio

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ImageLoader
import coil3.compose.AsyncImage
import coil3.compose.setSingletonImageLoaderFactory
import com.mikepenz.markdown.m3.Markdown
import com.mikepenz.markdown.m3.markdownColor
import com.mikepenz.markdown.m3.markdownTypography
import com.valriza.db.Portfolio_piece
import org.dortador.project.portfolio.CompetenceLevel
import org.dortador.project.portfolio.PortfolioCodecs
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddDates
import org.dortador.project.ui.TeddEmptyState
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTab
import org.dortador.project.ui.TeddTabs
import org.dortador.project.ui.TeddTag
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.TeddVisibility
import org.dortador.project.ui.TeddVisibilityBadge
import org.dortador.project.ui.teddCardShadow
import org.dortador.project.ui.teddClickable

private val deleteIconWideLambda = @Composable {
    TeddIcon("trash", size = 16.dp, color = TeddTokens.inkMuted)
}

/**
 * Header of the pieces pane: the title and counts, a New piece button that is icon-only in compact
 * layout, the filter tabs and, beyond four pieces, a search field bound to model.search.
 */
@Composable
fun PiecesHeader(model: PortfolioModel, compact: Boolean) {
    val s = TeddSpace
    Column(verticalArrangement = Arrangement.spacedBy(s.s3), modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(s.s1), modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.weight(1f).padding(start = if (compact) 0.dp else s.s2)) {
                Text("Pièces", style = TeddType.bodyStrong, color = TeddTokens.ink)
                // The count reads total · published, with the plural s only above one: 5 pieces
                // with 2 published gives 5 · 2 publiées, while 0 or 1 published stays singular.
                Text("${model.pieces.size} · ${model.publishedCount} publiée" + if (model.publishedCount > 1) "s" else "", style = TeddType.monoSm.copy(fontSize = 11.sp), color = TeddTokens.inkMuted)
            }
            TeddButton(if (compact) "" else "Nouvelle pièce", onClick = { model.newDraft() }, kind = TeddButtonKind.Secondary, size = TeddButtonSize.Sm, icon = "plus")
        }
        // Tabs are keyed by the PieceFilter entry name, and the chosen key is turned back with
        // valueOf, so the tab keys must stay the enum names.
        TeddTabs(
            tabs = PieceFilter.entries.map { TeddTab(it.name, it.label) },
            selected = model.pieceFilter.name,
            onSelect = { model.pieceFilter = PieceFilter.valueOf(it) },
        )
        // The threshold uses the total number of pieces, not the filtered ones, so the field does
        // not vanish when a search narrows the list.
        if (model.pieces.size > 4) {
            TeddField("Recherche", model.search, { model.search = it }, placeholder = "Titre, contexte, récit…")
        }
    }
}

/**
 * Lists model.visiblePieces as cards. An empty portfolio shows the empty state, and one whose
 * visible list is empty shows a short message instead. In compact layout cards are bordered and
 * never marked selected; otherwise the card whose id equals selectedPieceId gets the shadow.
 */
@Composable
fun PiecesList(model: PortfolioModel, compact: Boolean, onOpen: (Portfolio_piece) -> Unit) {
    val visible = model.visiblePieces
    if (model.pieces.isEmpty()) { PortfolioEmpty(model); return }
    if (visible.isEmpty()) { Text("Aucune pièce ne correspond.", style = TeddType.caption, color = TeddTokens.inkMuted, modifier = Modifier.padding(TeddSpace.s2)); return }
    visible.forEach { piece ->
        PieceCard(p = piece, model = model, selected = !compact && piece.id == model.selectedPieceId, bordered = compact, onClick = { onOpen(piece) })
    }
}

/** Card de pièce (PieceCard : statut, titre, accroche, nombre de compétences ou période). */
@Composable
fun PieceCard(p: Portfolio_piece, model: PortfolioModel, selected: Boolean, bordered: Boolean = false, onClick: () -> Unit) {
    val shape = RoundedCornerShape(TeddTokens.rMd)
    val published = p.status == "published"
    // Competence names linked to the piece, dropping links to competences absent from
    // competencesById and repeated names, so a competence linked both whole and through a
    // criterion counts once.
    val comps = model.linksOf(p.id).mapNotNull { model.competencesById[it.competence_id]?.name }.distinct()
    // The background is transparent unless the card is selected or bordered; pressing a plain card
    // darkens it to surfaceSunken, while selected or bordered cards keep surface when pressed.
    Column(
        Modifier.fillMaxWidth()
            .then(if (selected) Modifier.teddCardShadow(shape) else Modifier)
            .then(if (bordered) Modifier.border(1.dp, TeddTokens.line, shape) else Modifier)
            .teddClickable(onClick, shape = shape, background = if (selected || bordered) TeddTokens.surface else Color.Transparent, pressedBackground = if (selected || bordered) TeddTokens.surface else TeddTokens.surfaceSunken)
            .padding(horizontal = TeddSpace.s3, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(TeddSpace.s1),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(p.title, style = TeddType.bodyStrong, color = TeddTokens.ink, maxLines = 2, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
            if (p.pinned == 1L) TeddIcon("pin", size = 13.dp, tint = TeddTokens.modPortfolio)
        }
        p.subtitle?.takeIf { it.isNotBlank() }?.let {
            Text(it, style = TeddType.caption, color = TeddTokens.inkMuted, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(TeddSpace.s1), modifier = Modifier.padding(top = TeddSpace.s1)) {
            TeddVisibilityBadge(if (published) TeddVisibility.Public else TeddVisibility.Draft, label = if (published) "Publiée" else "Brouillon")
            Spacer(Modifier.weight(1f))
            // The bottom-right text prefers the competence count; only a piece with no linked
            // competence shows its period, and the text is empty when that piece has no dates.
            Text(
                when {
                    comps.isNotEmpty() -> "${comps.size} compétence" + if (comps.size > 1) "s" else ""
                    else -> periodLabel(p.date_start, p.date_end).orEmpty()
                },
                style = TeddType.monoSm.copy(fontSize = 11.sp), color = TeddTokens.inkMuted, maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Full read-only view of one piece with its action bar. When onBack is given, a back button is
 * added. wide selects the smaller title style and the lower image height cap.
 */
@Composable
fun PieceDetail(p: Portfolio_piece, model: PortfolioModel, wide: Boolean, onBack: (() -> Unit)? = null) {
    val published = p.status == "published"
    val links = PortfolioCodecs.decodeLinks(p.links)
    val images = PortfolioCodecs.decodeImages(p.images)
    val taggedCompetences = model.linksOf(p.id)
    val uriHandler = LocalUriHandler.current
    Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s6), modifier = Modifier.fillMaxWidth()) {
        if (onBack != null) TeddButton("Pièces", onClick = onBack, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm, icon = "chevron-left")

        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                TeddVisibilityBadge(if (published) TeddVisibility.Public else TeddVisibility.Draft, label = if (published) "Publiée" else "Brouillon")
                if (p.pinned == 1L) TeddTag("Épinglée", icon = "pin")
                Spacer(Modifier.weight(1f))
                // The pin button and the Épinglée tag both follow the pinned flag, where 1 means
                // pinned.
                TeddIconButton(onClick = { model.togglePin(p) }, selected = p.pinned == 1L) {
                    TeddIcon("pin", size = 16.dp, tint = if (p.pinned == 1L) TeddTokens.ink else TeddTokens.inkMuted)
                }
                // The publish button flips with the status. On a published piece it offers
                // Repasser en brouillon as a ghost button without an icon; on a draft it offers
                // Publier with the globe icon. Both call model.togglePublish.
                TeddButton(if (published) "Repasser en brouillon" else "Publier", onClick = { model.togglePublish(p) }, kind = if (published) TeddButtonKind.Ghost else TeddButtonKind.Publish, size = TeddButtonSize.Sm, icon = if (published) null else "globe")
                TeddButton("Modifier", onClick = { model.editPiece(p) }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm, icon = "edit")
                TeddIconButton(onClick = { model.trash(p) }) {
                    TeddIcon("trash", size = 16.dp, tint = TeddTokens.inkMuted)
                }
            }
            Text(p.title, style = if (wide) TeddType.title2 else TeddType.title1, color = TeddTokens.ink)
            p.subtitle?.takeIf { it.isNotBlank() }?.let { Text(it, style = TeddType.bodyLg, color = TeddTokens.inkMuted) }
            // Fiche (metaRow).
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Each meta row appears only when its value is non-null: the date range, then the
                // project name and the step title, which the model resolves from the stored ids.
                periodLabel(p.date_start, p.date_end)?.let { PfMetaRow("calendar", it) }
                model.projectName(p.project_id)?.let { PfMetaRow("grid", "Projet · $it") }
                model.stepTitle(p.step_id)?.let { PfMetaRow("flag", "Étape · $it") }
            }
        }
        // The body is markdown rendered by the Markdown composable, with the app's type styles
        // mapped to headings, paragraphs and lists; a blank body renders nothing.
        if (p.body.isNotBlank()) {
            Markdown(
                content = p.body,
                colors = markdownColor(text = TeddTokens.ink),
                typography = markdownTypography(
                    h1 = TeddType.title2, h2 = TeddType.title2.copy(fontSize = 18.sp, lineHeight = 24.sp),
                    h3 = TeddType.bodyStrong, text = TeddType.bodyLg, quote = TeddType.quote,
                    paragraph = TeddType.bodyLg, ordered = TeddType.bodyLg, bullet = TeddType.bodyLg,
                    list = TeddType.bodyLg,
                ),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // Images, rendues par Coil, chacune avec sa légende et un bouton d'ouverture.
        if (images.isNotEmpty()) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                PfEyebrow("Images")
                images.forEach { img ->
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        // Images are cropped to the full width, with a height between 80 dp and
                        // either 220 dp in wide layout or 360 dp otherwise; a non-blank caption
                        // doubles as the content description.
                        AsyncImage(
                            model = img.url,
                            contentDescription = img.caption.takeIf { it.isNotBlank() },
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.fillMaxWidth()
                                .heightIn(min = 80.dp, max = if (wide) 220.dp else 360.dp)
                                .clip(RoundedCornerShape(TeddTokens.rMd))
                                .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rMd)),
                        )
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            if (img.caption.isNotBlank()) Text(img.caption, style = TeddType.caption, color = TeddTokens.inkMuted, modifier = Modifier.weight(1f))
                            else Spacer(Modifier.weight(1f))
                            // Ouvrir hands the raw image URL to the platform URI handler.
                            TeddButton("Ouvrir", onClick = { uriHandler.openUri(img.url) }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
                        }
                    }
                }
            }
        }
        // Liens.
        if (links.isNotEmpty()) {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                PfEyebrow("Liens")
                links.forEach { link ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(TeddTokens.rSm))
                            .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
                            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                            .teddClickable({ uriHandler.openUri(link.url) })
                            .padding(horizontal = 10.dp, vertical = 8.dp),
                    ) {
                        TeddIcon("arrow-right", size = 14.dp, tint = TeddTokens.inkMuted)
                        Column(modifier = Modifier.weight(1f)) {
                            // A link shows its label when one is set, with the URL as a second
                            // line; without a label, the URL becomes the single line.
                            Text(link.label.takeIf { it.isNotBlank() } ?: link.url, style = TeddType.label, color = TeddTokens.ink, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            if (link.label.isNotBlank()) Text(link.url, style = TeddType.monoSm.copy(fontSize = 11.sp), color = TeddTokens.inkMuted, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        }
                    }
                }
            }
        }
        // Compétences taguées, avec le niveau du critère ou, à défaut, celui de la compétence.
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // The count covers every stored link, while the rows below skip links whose competence
            // is no longer in competencesById, so the two numbers can differ.
            PfEyebrow("Compétences démontrées · " + taggedCompetences.size)
            if (taggedCompetences.isEmpty()) {
                Text("Aucune pour l'instant. Modifie la pièce pour en rattacher.", style = TeddType.body, color = TeddTokens.inkMuted)
            }
            taggedCompetences.forEach { link ->
                val c = model.competencesById[link.competence_id] ?: return@forEach
                // The criterion is looked up by id in model.criteria; the badge uses its level
                // when it is found, and otherwise the competence level from model.levelOf.
                val crit = link.criterion_id?.let { cid -> model.criteria.find { it.id == cid } }
                val lvl = crit?.let { CompetenceLevel.of(it.level) } ?: model.levelOf(c.id)
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(TeddTokens.rSm))
                        .teddClickable({ model.openCompetence(c.id) })
                        .padding(vertical = TeddSpace.s2, horizontal = TeddSpace.s2),
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(c.name, style = TeddType.bodyStrong, color = TeddTokens.ink, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        // The caption joins the criterion label and a non-blank note with a middle
                        // dot, and is hidden when both are absent.
                        val context = listOfNotNull(crit?.label, link.note?.takeIf { it.isNotBlank() }).joinToString(" · ")
                        if (context.isNotBlank()) Text(context, style = TeddType.caption, color = TeddTokens.inkMuted, maxLines = 2, overflow = TextOverflow.Ellipsis)
                    }
                    LevelBadge(lvl, short = true)
                }
            }
        }
    }
}

@Composable
fun PortfolioEmpty(model: PortfolioModel) {
    TeddEmptyState(
        title = "Un portfolio vide",
        description = "Une pièce raconte une réalisation : le contexte, ce que tu as fait, ce que ça a produit, et les compétences que ça démontre. Brouillon d'abord, publiée quand elle est prête.",
        icon = "cards",
        actionLabel = "Écrire une pièce",
        onAction = { model.newDraft() },
    )
}

/** Installe le chargeur d'images singleton de Coil. */
@Composable
fun rememberPortfolioImageLoader() {
    // Registers a factory that builds Coil's default ImageLoader for the given context, used by
    // every AsyncImage that is not given a loader of its own.
    setSingletonImageLoaderFactory { context -> ImageLoader.Builder(context).build() }
}

/**
 * Both dates go through TeddDates.formatShort with true as the second argument before being
 * combined. Both present gives start → end, only the start gives depuis start, only the end gives
 * jusqu'au end, and neither gives null, which callers turn into no row or an empty string.
 */
fun periodLabel(start: String?, end: String?): String? {
    fun f(d: String?) = TeddDates.formatShort(d, true)
    val s = f(start); val e = f(end)
    return when {
        s != null && e != null -> "$s → $e"
        s != null -> "depuis $s"
        e != null -> "jusqu'au $e"
        else -> null
    }
}
