/*
 * Renders the side panel for one selected mind-map node: a header showing its depth, a text field,
 * structure buttons, an optional link to the node's source object, editable inline notes and
 * read-only attached notes. MindMapModel holds the data. The panel reads nodes, collapsed ids,
 * layout path and note lists from it on each composition and writes every change straight back
 * through model calls. Local state is only the text buffer, which inline note is expanded, and
 * whether the note picker is open. Deleting the node and opening its source are handed to the
 * caller through callbacks, and attaching a note goes through the NotePicker dialog at the bottom.
 */
package org.dortador.project.ui.mindmap

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valriza.db.Note
import org.dortador.project.db.ParentKind
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MindMapNodePanel(
    model: MindMapModel,
    nodeId: String,
    strictEditing: Boolean,
    onOpenSource: (kind: String, id: String) -> Unit,
    onRequestDelete: (String) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // If the id is not among the model's nodes, for example once it is gone, the panel returns
    // without drawing anything, including the picker dialog.
    val node = model.nodes.firstOrNull { it.id == nodeId } ?: return
    // The buffer is keyed on nodeId, so selecting another node reloads it. The field shows this
    // buffer, not node.text, while every keystroke is also committed with model.setText.
    var editing by remember(nodeId) { mutableStateOf(node.text) }
    // Resynchronise le champ resté vide quand le nœud a reçu un texte entre-temps.
    if (editing != node.text && node.text.isNotBlank() && editing.isBlank()) {
        // Example: buffer "" and node.text "Idée" gives buffer "Idée". A non-blank buffer that
        // differs from node.text is left as typed.
        editing = node.text
    }
    // Not keyed on nodeId, unlike the other local state, so an open picker stays open when the
    // selected node changes.
    var showNotePicker by remember { mutableStateOf(false) }
    // Carte de notes : une seule note inline déployée à la fois.
    var expandedNoteId by remember(nodeId) { mutableStateOf<String?>(null) }
    val inline = model.inlineNotes(nodeId)
    val attached = model.attachedNotes(nodeId)
    // Depth is the layout path length minus one. A one-element path gives 0 and the central-topic
    // label, and a three-element path gives "niveau 2".
    val depth = model.layout.pathTo(nodeId).size - 1

    // The whole panel scrolls, and strict editing uses narrower horizontal padding.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = if (strictEditing) TeddSpace.s4 else TeddSpace.s5,
                vertical = TeddSpace.s4),
        verticalArrangement = Arrangement.spacedBy(TeddSpace.s4),
    ) {
        // ── En-tête ──
        Row(verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
            Text(
                text = if (depth == 0) "Sujet central" else "Nœud · niveau $depth",
                style = TeddType.overline,
                color = TeddTokens.inkMuted,
                modifier = Modifier.weight(1f),
            )
            // Strict editing hides the close button, and the buttons below drop their keyboard
            // hints by passing a null kbd.
            if (!strictEditing) TeddIconButton(onClick = onClose) {
                TeddIcon(name = "x", size = 16.dp, tint = TeddTokens.inkMuted)
            }
        }

        // ── Texte du nœud (commit immédiat → carte) ──
        TeddField(
            value = editing,
            onValueChange = { editing = it; model.setText(nodeId, it) },
            label = "Texte",
            placeholder = "Une idée, un mot, une question",
        )

        // ── Actions de structure ──
        val isRoot = node.parent_id == null
        // Scans every node for one whose parent is this node. The fold button is offered only when
        // at least one such child exists.
        val hasChildren = model.nodes.any { it.parent_id == nodeId }
        // model.collapsed is checked for this id, and the same test picks both the label and the
        // icon of the fold button.
        val isCollapsed = nodeId in model.collapsed
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
            verticalArrangement = Arrangement.spacedBy(TeddSpace.s2),
        ) {
            // "Enfant" is the only structure action shown for every node, root included.
            TeddButton(
                text = "Enfant",
                icon = "plus",
                kind = TeddButtonKind.Secondary,
                size = TeddButtonSize.Sm,
                kbd = if (strictEditing) null else "Tab",
                onClick = { model.addChild(nodeId) },
            )
            // The root is the node with a null parent_id. It gets neither a sibling button nor a
            // delete button.
            if (!isRoot) {
                TeddButton(
                    text = "Frère",
                    icon = "arrow-down",
                    kind = TeddButtonKind.Secondary,
                    size = TeddButtonSize.Sm,
                    kbd = if (strictEditing) null else "⇧Tab",
                    onClick = { model.addSibling(nodeId) },
                )
            }
            if (hasChildren) {
                TeddButton(
                    text = if (isCollapsed) "Déplier" else "Plier",
                    icon = if (isCollapsed) "unfold" else "fold",
                    kind = TeddButtonKind.Ghost,
                    size = TeddButtonSize.Sm,
                    onClick = { model.toggleCollapsed(nodeId) },
                )
            }
            // Deletion is only requested through onRequestDelete; this panel never calls the model
            // to remove the node.
            if (!isRoot) {
                TeddButton(
                    text = "Supprimer",
                    icon = "trash",
                    kind = TeddButtonKind.Ghost,
                    size = TeddButtonSize.Sm,
                    kbd = if (strictEditing) null else "Suppr",
                    onClick = { onRequestDelete(nodeId) },
                )
            }
        }

        // ── Origine : l'objet source dont vient ce nœud, à ouvrir
        // dans son module sans quitter la carte.
        val sk = node.source_kind
        val sid = node.source_id
        // Known kinds map to a readable phrase, and both parcours kinds share one. "group" maps to
        // null, which hides the origin row. Any other kind, including null, falls through to the
        // raw value.
        val sourceLabel = when (sk) {
            "competence_criterion" -> "un critère du recueil"
            "competence" -> "une compétence du recueil"
            "skill" -> "la compétence"
            "objective" -> "un objectif"
            "milestone" -> "un jalon"
            "flashcard" -> "une carte mémoire"
            "project" -> "un projet"
            "parcours_step", "parcours_level" -> "une étape du parcours"
            "group" -> null                // groupe : pas de fiche
            else -> sk                     // kind inconnu : étiquette brute
        }
        // The row needs kind, id and label. Example: kind "objective" with a null source_id shows
        // nothing.
        if (sk != null && sid != null && sourceLabel != null) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
            ) {
                TeddIcon(name = "link", size = 14.dp, tint = TeddTokens.inkMuted)
                Text(
                    text = "Issu de la compétence : $sourceLabel",
                    style = TeddType.caption,
                    color = TeddTokens.inkMuted,
                    modifier = Modifier.weight(1f),
                )
                // The Open button appears only for kinds MindMapSources accepts. sk and sid are
                // local vals checked non-null above, so the lambda passes them as non-null
                // strings.
                if (MindMapSources.canOpen(sk))
                    TeddButton("Ouvrir", kind = TeddButtonKind.Ghost,
                        size = TeddButtonSize.Sm,
                        onClick = { onOpenSource(sk, sid) })
            }
        }

        // ── Notes inline ── (une note déployée à la fois)
        SectionTitle("Notes", inline.size) {
            // addInlineNote returns the new note's id, which becomes the expanded one. The fresh
            // card therefore opens ready to type and any other card closes.
            TeddButton(
                text = "Nouvelle",
                icon = "plus",
                kind = TeddButtonKind.Secondary,
                size = TeddButtonSize.Sm,
                onClick = { expandedNoteId = model.addInlineNote(nodeId) },
            )
        }
        if (inline.isEmpty()) {
            Hint("Écris ici ce que ce nœud t'apprend : une définition, un exemple, une question à creuser.")
        }
        // Cards are drawn in the order inlineNotes returns them.
        for (n in inline) {
            // Only the card whose id equals expandedNoteId is open. Tapping it sets null, and
            // tapping another card moves the expansion there.
            val open = expandedNoteId == n.id
            // Edits go to the model with the note and both fields. Deleting also clears the
            // expanded id, so no stale id points at a removed note.
            InlineNoteCard(
                note = n,
                expanded = open,
                onToggle = { expandedNoteId = if (open) null else n.id },
                onChange = { title, body -> model.setNoteContent(n, title, body) },
                onDelete = { model.deleteInlineNote(n); expandedNoteId = null },
            )
        }

        // ── Notes rattachées en lecture ──
        SectionTitle("Rattachées", attached.size) {
            TeddButton(
                text = "Rattacher",
                icon = "link",
                kind = TeddButtonKind.Secondary,
                size = TeddButtonSize.Sm,
                onClick = { showNotePicker = true },
            )
        }
        // The hint shows only when no note is attached.
        if (attached.isEmpty()) {
            Hint("Relie une note de tes carnets : elle reste à sa place, le nœud y mène.")
        }
        // Each attached note shows its title and the name of its notebook, looked up from
        // parent_id. It falls back to "Sans carnet" when bookName gives null.
        for (n in attached) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rSm))
                    .padding(horizontal = TeddSpace.s3, vertical = TeddSpace.s2),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
            ) {
                TeddIcon(name = "notes", size = 14.dp, tint = TeddTokens.modNotes)
                Column(Modifier.weight(1f)) {
                    Text(noteTitle(n), style = TeddType.bodyStrong,
                        color = TeddTokens.ink, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Text(model.bookName(n.parent_id) ?: "Sans carnet",
                        style = TeddType.caption, color = TeddTokens.inkMuted,
                        maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
                // Detaching removes only the link between this node and the note. The note itself
                // is not deleted.
                TeddIconButton(onClick = { model.detachNote(nodeId, n.id) }) {
                    TeddIcon(name = "x", size = 16.dp, tint = TeddTokens.inkMuted)
                }
            }
        }

        // Bottom spacer of at least s8, so the last row is not flush with the panel's lower edge.
        Box(Modifier.heightIn(min = TeddSpace.s8))
    }

    // The dialog sits outside the scrolling Column. Already-attached ids are excluded so a note
    // cannot be offered twice for the same node.
    if (showNotePicker) {
        NotePicker(
            model = model,
            excludeIds = attached.map { it.id }.toSet(),
            onPick = { model.attachNote(nodeId, it.id) },
            onDismiss = { showNotePicker = false },
        )
    }
}

@Composable
private fun Hint(text: String) =
    Text(text, style = TeddType.caption, color = TeddTokens.inkSubtle)

/**
 * Example: "Notes" with count 3 gives "NOTES · 3"; with count 0 it gives just "NOTES".
 */
@Composable
private fun SectionTitle(title: String, count: Int, trailing: @Composable () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(top = TeddSpace.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            (title.uppercase() + if (count > 0) " · $count" else ""),
            style = TeddType.overline,
            color = TeddTokens.inkMuted,
            modifier = Modifier.weight(1f),
        )
        // trailing holds the section's action button, placed at the right end after the weighted
        // title.
        trailing()
    }
}

/**
 * Une note = une carte. Repliée : titre seul ;
 * déployée : titre + corps en édition directe.
 */
@Composable
private fun InlineNoteCard(
    note: Note,
    expanded: Boolean,
    onToggle: () -> Unit,
    onChange: (title: String, body: String) -> Unit,
    onDelete: () -> Unit,
) {
    // Both drafts are keyed on note.id. Later changes to the same note from the model do not
    // replace what is in the fields.
    var draft by remember(note.id) { mutableStateOf(note.title ?: "") }
    var body by remember(note.id) { mutableStateOf(note.body) }
    val shape = RoundedCornerShape(TeddTokens.rMd)
    Column(
        Modifier
            .fillMaxWidth()
            .background(TeddTokens.surface, shape)
            .border(1.dp, if (expanded) TeddTokens.lineStrong else TeddTokens.line, shape)
            .padding(TeddSpace.s3),
        verticalArrangement = Arrangement.spacedBy(TeddSpace.s2),
    ) {
        // En-tête repliant : titre (ou 1re ligne du corps), suppression si déployée.
        Row(
            Modifier.fillMaxWidth().clickable(onClick = onToggle),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TeddIcon(
                name = if (expanded) "chevron-down" else "chevron-right",
                size = 14.dp, tint = TeddTokens.inkMuted,
            )
            // When collapsed, the title is built from the local drafts. A blank draft becomes
            // null, so noteTitle falls back to the body's first non-blank line, cut to 60
            // characters, or "Note vide".
            Text(
                text = if (expanded) "Note" else noteTitle(note.copy(title = draft.ifBlank { null }, body = body)),
                style = TeddType.bodyStrong, color = TeddTokens.ink,
                modifier = Modifier.weight(1f).padding(start = TeddSpace.s2),
                maxLines = 2, overflow = TextOverflow.Ellipsis,
            )
            // The delete icon exists only while the card is expanded, so a collapsed card cannot
            // be deleted by a stray tap.
            if (expanded) TeddIconButton(onClick = onDelete) {
                TeddIcon(name = "trash", size = 16.dp, tint = TeddTokens.inkMuted)
            }
        }
        if (expanded) {
            // Each field updates its own draft first, then sends both current values. onChange
            // therefore always receives the complete title and body.
            BasicTextField(
                value = draft,
                onValueChange = { draft = it; onChange(draft, body) },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TeddType.bodyStrong.copy(color = TeddTokens.ink),
                cursorBrush = SolidColor(TeddTokens.action),
                decorationBox = { inner ->
                    Box(contentAlignment = Alignment.TopStart) {
                        // The placeholder is drawn under the inner text field in the same Box and
                        // only while the draft is empty.
                        if (draft.isEmpty()) Text("Titre (optionnel)",
                            style = TeddType.bodyStrong, color = TeddTokens.inkSubtle)
                        inner()
                    }
                },
            )
            BasicTextField(
                value = body,
                onValueChange = { body = it; onChange(draft, body) },
                modifier = Modifier.fillMaxWidth().heightIn(min = 80.dp),
                textStyle = TeddType.body.copy(color = TeddTokens.ink),
                cursorBrush = SolidColor(TeddTokens.action),
                decorationBox = { inner ->
                    Box(contentAlignment = Alignment.TopStart) {
                        // Same placeholder pattern as the title field, over a body area that is at
                        // least 80 dp tall.
                        if (body.isEmpty()) Text("Ce que tu veux retenir…",
                            style = TeddType.body, color = TeddTokens.inkSubtle)
                        inner()
                    }
                },
            )
        }
    }
}

/** Titre lisible d'une note (titre, sinon première ligne non vide du corps, 60 caractères au plus). */
fun noteTitle(note: Note): String =
    note.title?.takeIf { it.isNotBlank() }
        ?: note.body.lines().firstOrNull { it.isNotBlank() }?.take(60)
        ?: "Note vide"

/** Sélecteur de note existante : rattachement, pas copie. */
@Composable
private fun NotePicker(
    model: MindMapModel,
    excludeIds: Set<String>,
    onPick: (Note) -> Unit,
    onDismiss: () -> Unit,
) {
    // The query is not keyed, so it lasts as long as the picker stays in composition.
    var query by remember { mutableStateOf("") }
    val allNotes = model.allNotes
    // The list is recomputed only when the note list or the query changes. Notes whose parent kind
    // is a mind-map node are dropped, so inline notes of any node are never offered.
    val candidates = remember(allNotes, query) {
        val q = query.trim()
        // Results are sorted newest updated_at first and capped at 200 before the attached ids are
        // removed. The shown list can therefore hold fewer than 200 rows.
        model.allNotes
            .filter { it.parent_kind != ParentKind.MindMapNode.raw }
            .filter {
                // A blank trimmed query keeps every note. Otherwise the title or the body must
                // contain it, ignoring case: "plan" matches "Planning".
                q.isEmpty()
                    || (it.title ?: "").contains(q, ignoreCase = true)
                    || it.body.contains(q, ignoreCase = true)
            }
            .sortedByDescending { it.updated_at }
            .take(200)
    }
    // Turning off the platform default width lets the fixed 480 dp column set the dialog's size.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Column(
            Modifier
                .width(480.dp)
                .background(TeddTokens.surfaceOverlay, RoundedCornerShape(TeddTokens.rLg))
                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rLg))
                .padding(TeddSpace.s5),
            verticalArrangement = Arrangement.spacedBy(TeddSpace.s3),
        ) {
            Text("Rattacher une note", style = TeddType.title2, color = TeddTokens.ink)
            TeddField(
                label = "Chercher",
                value = query,
                onValueChange = { query = it },
                placeholder = "Titre ou contenu",
            )
            // The list grows up to 380 dp and scrolls beyond that.
            LazyColumn(Modifier.heightIn(max = 380.dp), verticalArrangement = Arrangement.spacedBy(TeddSpace.s1)) {
                items(candidates.filter { it.id !in excludeIds }) { n ->
                    Row(
                        Modifier.fillMaxWidth()
                            .clickable {
                                // Picking attaches the note and closes the dialog, so each opening
                                // attaches at most one note.
                                onPick(n)
                                onDismiss()
                            }
                            .padding(horizontal = TeddSpace.s3, vertical = TeddSpace.s2),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TeddIcon(name = "notes", size = 14.dp, tint = TeddTokens.modNotes)
                        Spacer(Modifier.width(TeddSpace.s2))
                        Column(Modifier.weight(1f)) {
                            Text(noteTitle(n), style = TeddType.bodyStrong,
                                color = TeddTokens.ink, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            Text(model.bookName(n.parent_id) ?: "Sans carnet",
                                style = TeddType.caption, color = TeddTokens.inkMuted)
                        }
                    }
                }
            }
            // Closing without picking leaves the node's attachments unchanged.
            TeddButton("Fermer", kind = TeddButtonKind.Ghost, size = TeddButtonSize.Md, onClick = onDismiss)
        }
    }
}
