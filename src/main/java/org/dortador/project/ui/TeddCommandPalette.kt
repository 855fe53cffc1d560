/*
 * Shows a modal command palette over the screen, in which typed words filter a command list that
 * the user runs by keyboard or click. Query text and selected index live in remembered state, and
 * the filtered list is rebuilt from them on each recomposition, capped at 40, then the selection
 * is clamped to it before drawing. Key handling on the outer box moves the selection and runs
 * commands, and both the Enter and click paths call onDismiss before the command's run. Query and
 * command text both pass through normalizeSearchText so that case and the listed French accents do
 * not affect matching.
 */
package org.dortador.project.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/** Groupe réservé aux résultats de recherche ; masqué tant que la saisie est vide. */
const val SEARCH_GROUP = "Résultats"

/**
 * La palette de commandes : focus auto, liste groupée, navigation ↑/↓,
 * Entrée pour lancer, Échap pour fermer.
 */
@Composable
fun TeddCommandPalette(
    open: Boolean,
    onDismiss: () -> Unit,
    commands: List<TeddCommand>,
    placeholder: String = "Chercher ou lancer une commande…",
) {
    // Returning before any remember call means that while closed this state leaves composition, so
    // each reopening starts with an empty query and the first item selected.
    if (!open) return

    var query by remember { mutableStateOf("") }
    // Index into filtered, not into commands, so it must be reclamped whenever the filtered list
    // shrinks.
    var selected by remember { mutableIntStateOf(0) }
    // Mots normalisés (accents retirés). Sans saisie, les commandes du groupe « Résultats »
    // sont masquées ; sinon chaque commande doit contenir tous les mots.
    val words = normalizeSearchText(query).split(" ").filter { it.isNotBlank() }
    // Keyed on query and commands only, since words is derived from query; e.g. query "Créer fich"
    // gives words ["creer", "fich"], which matches a label "Créer un fichier".
    val filtered = remember(query, commands) {
        // words is empty for an empty or all-space query, and then SEARCH_GROUP commands are
        // hidden while every other command is listed.
        if (words.isEmpty()) commands.filterNot { it.group == SEARCH_GROUP }
        else commands.filter {
            // A null hint adds nothing; joining label and hint lets each word match in either one.
            val hay = normalizeSearchText(it.label + " " + (it.hint ?: ""))
            // Substring test, order-free: every word must appear somewhere, so partial words like
            // "fich" still match.
            words.all { w -> hay.contains(w) }
        }
    }.take(40)
    // Keeps selection inside the list: 10 matches narrowing to 3 with selected 7 gives 2, and an
    // empty list gives 0.
    if (selected >= filtered.size) selected = (filtered.size - 1).coerceAtLeast(0)

    val focus = remember { FocusRequester() }
    val listState = rememberLazyListState()
    // Runs once when the palette enters composition, putting focus in the text field so typing
    // works at once.
    LaunchedEffect(Unit) { focus.requestFocus() }

    // Full-screen scrim whose click dismisses; preview key events reach this box before the
    // focused field, so arrows and Enter are taken here first.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x66000000))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onDismiss)
            .onPreviewKeyEvent { e ->
                if (e.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when (e.key) {
                    Key.Escape -> onDismiss()
                    // Wraps forward: with 5 items, 4 becomes 0.
                    Key.DirectionDown -> if (filtered.isNotEmpty()) selected = (selected + 1) % filtered.size
                    // Adding size keeps the remainder non-negative: with 5 items, 0 becomes (0 − 1
                    // + 5) % 5 = 4.
                    Key.DirectionUp -> if (filtered.isNotEmpty()) selected = (selected - 1 + filtered.size) % filtered.size
                    // getOrNull makes Enter do nothing on an empty list; the palette is dismissed
                    // before the command runs.
                    Key.Enter, Key.NumPadEnter -> filtered.getOrNull(selected)?.let { onDismiss(); it.run() }
                    else -> return@onPreviewKeyEvent false
                }
                // Handled keys are consumed; key-up events and other keys return false and reach
                // the text field.
                true
            },
        contentAlignment = Alignment.TopCenter,
    ) {
        val shape = RoundedCornerShape(TeddTokens.rLg)
        // The no-op clickable on this panel takes clicks inside it so they do not reach the scrim
        // and dismiss the palette.
        Column(
            modifier = Modifier
                .padding(top = 96.dp)
                .width(560.dp)
                .teddOverlayShadow(shape)
                .clip(shape)
                .background(TeddTokens.surfaceOverlay)
                .border(1.dp, TeddTokens.line, shape)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {}),
        ) {
            // Champ de saisie
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = TeddSpace.s5),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(TeddSpace.s4),
            ) {
                TeddIcon("search", size = 20.dp, color = TeddTokens.inkMuted)
                Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                    // Placeholder sits beneath the field in the same box and is drawn only while
                    // the query is empty.
                    if (query.isEmpty()) {
                        Text(placeholder, color = TeddTokens.inkSubtle, style = TeddType.bodyLg, maxLines = 1)
                    }
                    // Each edit resets selected to 0, so the first match is highlighted after
                    // typing.
                    BasicTextField(
                        value = query,
                        onValueChange = { query = it; selected = 0 },
                        modifier = Modifier.fillMaxWidth().focusRequester(focus),
                        textStyle = TeddType.bodyLg.copy(color = TeddTokens.ink),
                        singleLine = true,
                        cursorBrush = SolidColor(TeddTokens.ink),
                    )
                }
                TeddKbd("Échap")
            }
            Box(Modifier.fillMaxWidth().height(1.dp).background(TeddTokens.line))

            // With no matches the list and its scroll effect are skipped and the query is echoed
            // back.
            if (filtered.isEmpty()) {
                Text(
                    "Aucun résultat pour « $query ». Essaie un autre mot.",
                    modifier = Modifier.padding(TeddSpace.s5),
                    color = TeddTokens.inkMuted, style = TeddType.body,
                )
            } else {
                // Garde l'élément sélectionné visible quand on navigue au clavier.
                LaunchedEffect(selected) { listState.animateScrollToItem(selected.coerceAtLeast(0)) }
                // Above it, LaunchedEffect(selected) restarts on each selection change and scrolls
                // that item into view within the 360 dp cap.
                LazyColumn(
                    state = listState,
                    modifier = Modifier
                        .heightIn(max = 360.dp)
                        .padding(TeddSpace.s2),
                ) {
                    // A header shows at the first item and wherever the group differs from the
                    // previous one, so a group gets one header only if its commands are adjacent.
                    filtered.forEachIndexed { i, c ->
                        val showGroup = i == 0 || filtered[i - 1].group != c.group
                        // Header and row share one lazy item, so item index equals command index
                        // and the scroll to selected lands on the right row.
                        item {
                            Column {
                                if (showGroup) {
                                    Text(
                                        c.group.uppercase(),
                                        modifier = Modifier.padding(start = TeddSpace.s3, top = TeddSpace.s3, bottom = 6.dp),
                                        color = TeddTokens.inkMuted, style = TeddType.overline,
                                    )
                                }
                                // Only the selected index gets the lime background; pressing any
                                // row shows it too.
                                val selBg = if (i == selected) TeddTokens.limeSoft else Color.Transparent
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .teddClickable(
                                            background = selBg,
                                            pressedBackground = TeddTokens.limeSoft,
                                            onClick = { onDismiss(); c.run() },
                                        )
                                        .height(44.dp)
                                        .padding(horizontal = TeddSpace.s3),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(TeddSpace.s4),
                                ) {
                                    // Icon colour falls back to the muted ink when the command
                                    // gives none.
                                    TeddIcon(c.icon, size = 18.dp, color = c.iconColor ?: TeddTokens.inkMuted)
                                    // Label is scaled to 14/15 of the body size, e.g. 15 sp gives
                                    // 14 sp, and is cut with an ellipsis on one line.
                                    Text(
                                        c.label,
                                        modifier = Modifier.weight(1f),
                                        color = TeddTokens.ink, style = TeddType.label.copy(fontSize = TeddType.body.fontSize * 14 / 15),
                                        maxLines = 1, overflow = TextOverflow.Ellipsis,
                                    )
                                    // Hint and shortcut are drawn only when the command has them.
                                    c.hint?.let { Text(it, color = TeddTokens.inkMuted, style = TeddType.caption) }
                                    c.kbd?.let { TeddKbd(it) }
                                }
                            }
                        }
                    }
                }
            }

            // Pied d'aide
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TeddTokens.surfaceSunken)
                    .padding(horizontal = TeddSpace.s5, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(TeddSpace.s4),
            ) {
                // These hints mirror the keys handled in onPreviewKeyEvent above.
                FootHint("↑↓", "se déplacer")
                FootHint("Entrée", "lancer")
                FootHint("Échap", "fermer")
            }
        }
    }
}

/**
 * Draws a key cap followed by its caption, 6 dp apart, for the palette footer.
 */
@Composable
private fun FootHint(kbd: String, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        TeddKbd(kbd)
        Text(text, color = TeddTokens.inkMuted, style = TeddType.caption)
    }
}

/** Minuscules + accents retirés, pour une recherche insensible à la casse/aux accents. */
internal fun normalizeSearchText(s: String): String =
    s.lowercase()
        .replace(Regex("[àâä]"), "a")
        .replace(Regex("[éèêë]"), "e")
        .replace(Regex("[îï]"), "i")
        .replace(Regex("[ôö]"), "o")
        .replace(Regex("[ùûü]"), "u")
        .replace("ç", "c")
