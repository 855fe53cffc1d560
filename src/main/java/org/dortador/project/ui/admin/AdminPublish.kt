/*
 * Builds the admin contents panel: a header or one of two forms, then one card per publication.
 * PublicationsTab reads model.form to choose among the header, PublishForm and PageForm.
 * PublishForm publishes a frozen copy of a local item, and PageForm writes a page directly. Each
 * form keeps its fields in local Compose state and hands them to AdminModel calls only when a
 * button is pressed. Addresses are cleaned by slugify twice: once for the preview line and again
 * just before sending. Home stats go through parseStats. loadLocalSources turns local notes,
 * portfolio pieces and competences into LocalSource entries. Controlled mode stacks each card's
 * content and hides the online count.
 */
package org.dortador.project.ui.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import org.dortador.project.db.TeddRepositories
import org.dortador.project.server.ServerPublication
import org.dortador.project.sync.ServerIds
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddEmptyState
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddFilterChip
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTag
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.TeddVisibility
import org.dortador.project.ui.TeddVisibilityBadge

/** Languages a publication can be written in. */
private val LANGUAGES = listOf(
    "fr" to "Français",
    "en" to "English",
)

/**
 * The contents panel: publish from here, list what is up, republish, unpublish.
 *
 * Publishing always sends a **frozen copy**; edits to the local item do not reach
 * the site until the next publish, and the form says so.
 */
@Composable
fun PublicationsTab(model: AdminModel, controlled: Boolean) {
    // Copied into a local so the when below can smart-cast it to PublicationForm.Page and read
    // existing; a mutable model property could not be smart-cast.
    val form = model.form
    // A null list counts as empty, so the count shows 0 and the empty state can appear.
    val publications = model.publications ?: emptyList()
    Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s4)) {
        when (form) {
            null -> Row(
                horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // In controlled mode the count is left out, and nothing takes the weight, so the
                // two buttons sit at the start of the row instead of being pushed to the end.
                if (!controlled) {
                    Text(
                        "${publications.count { it.online }} en ligne",
                        modifier = Modifier.weight(1f),
                        color = TeddTokens.inkMuted,
                        style = TeddType.monoSm,
                    )
                }
                TeddButton(
                    "Publier un contenu",
                    kind = TeddButtonKind.Publish,
                    icon = "globe",
                    onClick = model::openPublish,
                )
                TeddButton("Nouvelle page", icon = "plus", onClick = model::openNewPage)
            }
            PublicationForm.Content -> PublishForm(model, publications)
            is PublicationForm.Page -> PageForm(model, form.existing, publications)
        }
        // The empty state shows only while no form is open, so it never appears beneath a form;
        // the card list is shown whenever there are publications.
        if (publications.isEmpty()) {
            if (model.form == null) {
                TeddEmptyState(
                    title = "Rien n'est publié",
                    description = "Publie une note, une pièce de portfolio ou une compétence, ou rédige la page d'accueil du site.",
                    icon = "globe",
                    modifier = Modifier.padding(top = TeddSpace.s6),
                )
            }
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
                publications.forEach { PublicationCard(model, it, controlled) }
            }
        }
    }
}

/**
 * The publish form keeps its fields in state remembered without keys. Closing the form removes it
 * from composition, so reopening it starts from the defaults: type note, language fr and an empty
 * address.
 */
@Composable
private fun PublishForm(model: AdminModel, publications: List<ServerPublication>) {
    var kind by remember { mutableStateOf("note") }
    var source by remember { mutableStateOf<LocalSource?>(null) }
    var filter by remember { mutableStateOf("") }
    var lang by remember { mutableStateOf("fr") }
    var slug by remember { mutableStateOf("") }
    var translationOf by remember { mutableStateOf<String?>(null) }

    // An empty or blank filter matches every item of the chosen type, because contains("") is
    // true; with filter "  art " only titles containing "art", in any case, remain.
    val candidates = model.sources.filter { it.kind == kind && it.title.contains(filter.trim(), ignoreCase = true) }

    TeddCard(
        modifier = Modifier.widthIn(max = 640.dp).fillMaxWidth(),
        padding = PaddingValues(TeddSpace.s5),
        title = "Publier un contenu",
        iconName = "globe",
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s4)) {
            Hint("Le site reçoit une copie figée. Modifier l'original ne change rien au site tant que tu ne republies pas.")

            Choice(
                "Type",
                listOf(
                    "note" to "Note",
                    "portfolio_piece" to "Pièce de portfolio",
                    "competence" to "Compétence",
                ),
                kind,
            ) {
                // The picked source and the translation both depend on the type, so they are
                // cleared; the address text is kept.
                kind = it
                source = null
                translationOf = null
            }

            Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
                TeddField(label = "Élément", value = filter, onValueChange = { filter = it }, placeholder = "Filtrer par titre")
                // The hint tells apart having nothing of this type from having items that the
                // filter hides.
                if (candidates.isEmpty()) {
                    Hint(
                        if (filter.isBlank()) {
                            "Rien de ce type sur cet appareil."
                        } else {
                            "Aucun titre ne correspond."
                        },
                    )
                } else {
                    PickList(
                        items = candidates,
                        selected = source,
                        label = { it.title },
                        sub = { null },
                        onPick = {
                            source = it
                            slug = slugify(it.title)
                        },
                    )
                }
            }

            Choice("Langue de ce contenu", LANGUAGES, lang) {
                // The translation candidates exclude the current language, so a pairing chosen
                // under the old language is dropped.
                lang = it
                translationOf = null
            }
            TeddField(
                label = "Adresse sur le site",
                value = slug,
                onValueChange = { slug = it },
                placeholder = "mon-article",
            )
            if (slug.isNotEmpty()) {
                // The preview shows the cleaned address: typed "Mon Article!" with language fr
                // reads "/fr/mon-article".
                Hint("/$lang/" + slugify(slug))
            }

            // Only online publications of the same type in another language can be paired.
            TranslationPicker(
                candidates = publications.filter { it.online && it.source_kind == kind && it.lang != lang },
                selected = translationOf,
                onSelect = { translationOf = it },
            )

            FormError(model.formError)
            Row(horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2), verticalAlignment = Alignment.Top) {
                // While busy the label changes and the button is disabled, so a second publish
                // can't start until the model clears busy.
                TeddButton(
                    if (model.busy) "Publication…" else "Publier",
                    kind = TeddButtonKind.Publish,
                    enabled = !model.busy && source != null && slug.isNotEmpty(),
                    onClick = { model.publishSource(source, lang, slugify(slug), translationOf) },
                )
                TeddButton("Annuler", kind = TeddButtonKind.Ghost, onClick = { model.cancel() })
            }
        }
    }
}

@Composable
private fun PageForm(model: AdminModel, existing: ServerPublication?, publications: List<ServerPublication>) {
    // Every field is keyed on the page id. Switching to another page, or to a new one, resets
    // them, while recompositions of the same page keep the edits.
    var title by remember(existing?.id) { mutableStateOf(existing?.title ?: "") }
    var slug by remember(existing?.id) { mutableStateOf(existing?.slug ?: "") }
    // An existing page keeps its address; a new one follows its title until the address is edited.
    var slugEdited by remember(existing?.id) { mutableStateOf(existing != null) }
    var lang by remember(existing?.id) { mutableStateOf(existing?.lang ?: "fr") }
    // A null role means a free page; see pageLabel.
    var role by remember(existing?.id) { mutableStateOf(existing.contentText("role")) }
    var body by remember(existing?.id) { mutableStateOf(existing.contentText("body") ?: "") }
    // This always starts empty, even when editing: an existing pairing isn't read back, so saving
    // without a new pick sends null.
    var translationOf by remember(existing?.id) { mutableStateOf<String?>(null) }
    var statsText by remember(existing?.id) {
        // Home stats are stored as a `[{value,label}]` array; the form edits them as `value | label` lines.
        val stats = existing?.content?.get("stats") as? JsonArray
        mutableStateOf(
            stats.orEmpty().mapNotNull { element ->
                val obj = element as? JsonObject ?: return@mapNotNull null
                val value = obj["value"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
                val label = obj["label"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
                "$value | $label"
            }.joinToString("\n"),
        )
    }
    // The stats editor is shown, and stats are sent, only for the home page; other roles always
    // send an empty list, whatever the text holds.
    val isHome = role == "home"
    // The lambda reads the current state when clicked; its flag separates putting the page online
    // (true) from saving a draft (false).
    val save = { online: Boolean ->
        model.savePage(
            existing,
            title,
            slugify(slug),
            lang,
            role,
            body,
            translationOf,
            if (isHome) parseStats(statsText) else emptyList(),
            online,
        )
    }

    TeddCard(
        modifier = Modifier.widthIn(max = 720.dp).fillMaxWidth(),
        padding = PaddingValues(TeddSpace.s5),
        title = if (existing == null) "Nouvelle page" else "Modifier la page",
        iconName = "edit",
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s4)) {
            TeddField(
                label = "Titre",
                value = title,
                onValueChange = {
                    title = it
                    if (!slugEdited) slug = slugify(it, typing = true)
                },
                placeholder = "Bonjour, je suis…",
            )

            // The null option stands for a free page; Choice compares with ==, so a null role
            // selects it.
            Choice(
                "Place sur le site",
                listOf<Pair<String?, String>>(
                    null to pageLabel(null),
                    "home" to pageLabel("home"),
                    "about" to pageLabel("about"),
                ),
                role,
            ) { role = it }

            Choice("Langue de cette page", LANGUAGES, lang) {
                lang = it
                translationOf = null
            }
            TeddField(
                label = "Adresse sur le site",
                value = slug,
                onValueChange = {
                    slug = it
                    slugEdited = true
                },
                placeholder = "a-propos",
            )
            if (slug.isNotEmpty()) {
                Hint("/$lang/" + slugify(slug))
            }

            Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
                FormLabel("Texte")
                TextArea(
                    text = body,
                    onChange = { body = it },
                    placeholder = "Le texte de la page. Le Markdown est accepté.",
                )
            }

            // Hiding the stats editor keeps statsText in state, so switching the role back to home
            // shows the earlier lines again.
            if (isHome) {
                Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
                    FormLabel("Chiffres (optionnel)")
                    Hint("Un par ligne, quatre au plus : le chiffre, une barre, puis ce qu'il compte. Exemple : 8 ans | d'expérience")
                    TextArea(
                        text = statsText,
                        onChange = { statsText = it },
                        placeholder = "8 ans | d'expérience\n20 | projets livrés",
                        minHeight = 96.dp,
                    )
                }
            }

            // Any other page in another language can be paired, drafts included; the page itself
            // is excluded.
            TranslationPicker(
                candidates = publications.filter { it.isPage && it.lang != lang && it.id != existing?.id },
                selected = translationOf,
                onSelect = { translationOf = it },
            )

            FormError(model.formError)
            // The row scrolls sideways so the three buttons keep their size on narrow screens.
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
                verticalAlignment = Alignment.Top,
            ) {
                // Both save buttons need a non-blank title and a non-empty address; Cancel stays
                // enabled even while busy.
                val canSave = !model.busy && title.isNotBlank() && slug.isNotEmpty()
                TeddButton(
                    "Mettre en ligne",
                    kind = TeddButtonKind.Publish,
                    enabled = canSave,
                    onClick = { save(true) },
                )
                TeddButton("Enregistrer le brouillon", enabled = canSave, onClick = { save(false) })
                TeddButton("Annuler", kind = TeddButtonKind.Ghost, onClick = { model.cancel() })
            }
        }
    }
}

@Composable
private fun <T> Choice(
    label: String,
    options: List<Pair<T, String>>,
    selected: T,
    onSelect: (T) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
        FormLabel(label)
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
            verticalAlignment = Alignment.Top,
        ) {
            // Each option becomes a chip, selected when its value equals the current one; tapping
            // reports that value, even if it is already selected.
            options.forEach { (value, title) ->
                TeddFilterChip(
                    label = title,
                    selected = value == selected,
                    onClick = { onSelect(value) },
                )
            }
        }
    }
}

/** Optional pairing with an already-published translation; picking the current one again clears it. */
@Composable
private fun TranslationPicker(
    candidates: List<ServerPublication>,
    selected: String?,
    onSelect: (String?) -> Unit,
) {
    // With no candidates nothing is drawn, so no pairing can be chosen.
    if (candidates.isEmpty()) return
    Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
        FormLabel("Traduction de (optionnel)")
        Hint("Choisis la version déjà publiée dans l'autre langue : le site proposera de passer de l'une à l'autre.")
        // The held id is matched back to a candidate; if it is no longer in the list, no row is
        // marked, though the caller still holds the id.
        PickList(
            items = candidates,
            selected = candidates.firstOrNull { it.id == selected },
            label = { it.title },
            sub = { it.slug },
            onPick = { onSelect(if (it.id == selected) null else it.id) },
        )
    }
}

/** A scrollable list with an obvious current selection; used for "which item" choices. */
@Composable
private fun <T> PickList(
    items: List<T>,
    selected: T?,
    label: (T) -> String,
    sub: (T) -> String?,
    onPick: (T) -> Unit,
) {
    // The list grows to at most 208 dp, then scrolls. The clip comes before the border, so row
    // backgrounds follow the rounded corners.
    val shape = RoundedCornerShape(TeddTokens.rSm)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 208.dp)
            .clip(shape)
            .border(1.dp, TeddTokens.line, shape)
            .verticalScroll(rememberScrollState()),
    ) {
        items.forEachIndexed { index, item ->
            if (index > 0) Box(Modifier.fillMaxWidth().height(1.dp).background(TeddTokens.line))
            // Selection is found with ==, so the selected value must be equal to one of the items.
            val isSelected = item == selected
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(if (isSelected) TeddTokens.limeSoft else TeddTokens.surface)
                    .clickable { onPick(item) }
                    .padding(horizontal = TeddSpace.s3, vertical = TeddSpace.s2),
                horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    label(item),
                    modifier = Modifier.weight(1f),
                    color = TeddTokens.ink,
                    style = TeddType.body,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                sub(item)?.let {
                    Text(it, color = TeddTokens.inkMuted, style = TeddType.monoSm.copy(fontSize = 11.sp))
                }
                if (isSelected) TeddIcon("check", size = 14.dp, tint = TeddTokens.ink)
            }
        }
    }
}

// -- one published item ------------------------------------------------------

@Composable
private fun PublicationCard(model: AdminModel, publication: ServerPublication, controlled: Boolean) {
    // The line reads language and address, then type label, then day, e.g. "/fr/mon-article · Note
    // · " followed by formatDay's output.
    val meta = "/${publication.lang}/${publication.slug} · ${kindLabel(publication.source_kind)} · ${
        formatDay(publication.published_at_ms)
    }"
    val tags: @Composable () -> Unit = {
        TeddTag(publication.lang.uppercase())
        if (publication.online) {
            TeddVisibilityBadge(state = TeddVisibility.Public, label = "En ligne")
        } else {
            // An offline page is a draft; other content was taken down.
            TeddTag(if (publication.isPage) "Brouillon" else "Retirée")
        }
    }
    val actions: @Composable () -> Unit = {
        if (publication.isPage) {
            TeddButton(
                "Modifier",
                size = TeddButtonSize.Sm,
                enabled = !model.busy,
                onClick = { model.editPublication(publication) },
            )
        }
        when {
            // Online items offer taking down. Offline items other than pages offer republishing.
            // An offline page, which is a draft, gets only its edit button.
            publication.online -> TeddButton(
                "Retirer",
                size = TeddButtonSize.Sm,
                onClick = { model.unpublish(publication) },
            )
            !publication.isPage -> TeddButton(
                "Remettre en ligne",
                size = TeddButtonSize.Sm,
                enabled = !model.busy,
                onClick = { model.republish(publication) },
            )
        }
    }
    // The heading takes a modifier, so the stacked layout can give it full width and the row
    // layout can give it the remaining weight.
    val heading: @Composable (Modifier) -> Unit = { m ->
        Column(m, verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                publication.title,
                color = if (publication.online) TeddTokens.ink else TeddTokens.inkMuted,
                style = TeddType.bodyStrong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                meta,
                color = TeddTokens.inkMuted,
                style = TeddType.monoSm.copy(fontSize = 11.sp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
    val shape = RoundedCornerShape(TeddTokens.rMd)
    TeddCard(
        modifier = Modifier.fillMaxWidth(),
        shape = shape,
        padding = PaddingValues(horizontal = TeddSpace.s4, vertical = TeddSpace.s3),
    ) {
        // Controlled mode puts the heading above a row of tags and actions, split by a spacer;
        // otherwise all three share one row.
        if (controlled) {
            Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
                heading(Modifier.fillMaxWidth())
                Row(
                    horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    tags()
                    Box(Modifier.weight(1f))
                    actions()
                }
            }
        } else {
            Row(
                horizontalArrangement = Arrangement.spacedBy(TeddSpace.s3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                heading(Modifier.weight(1f))
                tags()
                actions()
            }
        }
    }
}

// -- small helpers -----------------------------------------------------------

@Composable
private fun FormLabel(text: String) {
    Text(text, color = TeddTokens.ink, style = TeddType.label)
}

@Composable
private fun Hint(text: String) {
    Text(text, color = TeddTokens.inkMuted, style = TeddType.caption)
}

/**
 * The default minimum height is 180 dp; the stats editor passes 96 dp.
 */
@Composable
private fun TextArea(text: String, onChange: (String) -> Unit, placeholder: String, minHeight: Dp = 180.dp) {
    val shape = RoundedCornerShape(TeddTokens.rSm)
    BasicTextField(
        value = text,
        onValueChange = onChange,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = minHeight)
            .background(TeddTokens.surface, shape)
            .border(1.dp, TeddTokens.lineStrong, shape)
            .padding(TeddSpace.s3),
        textStyle = TeddType.body.copy(color = TeddTokens.ink),
        cursorBrush = SolidColor(TeddTokens.limeStrong),
        decorationBox = { inner ->
            if (text.isEmpty()) Text(placeholder, color = TeddTokens.inkSubtle, style = TeddType.body)
            inner()
        },
    )
}

/**
 * Unknown kinds are shown as their raw string.
 */
fun kindLabel(kind: String): String = when (kind) {
    "portfolio_piece" -> "Pièce de portfolio"
    "competence" -> "Compétence"
    "note" -> "Note"
    "page" -> "Page"
    else -> kind
}

/**
 * Any role other than home or about, null included, is labeled as a free page.
 */
private fun pageLabel(role: String?): String = when (role) {
    "home" -> "Accueil"
    "about" -> "À propos"
    else -> "Page libre"
}

/** A string field of a publication's content, or null when absent or not a plain value. */
private fun ServerPublication?.contentText(key: String): String? {
    // A null publication, missing content or a missing key all give null.
    val element = this?.content?.get(key) ?: return null
    // jsonPrimitive throws on objects and arrays; runCatching turns that into null, and a JSON
    // null also yields null.
    return runCatching { element.jsonPrimitive.contentOrNull }.getOrNull()
}

/** Up to four stats, one per line, written `value | label`. */
fun parseStats(text: String): List<Pair<String, String>> =
    text.lines()
        .mapNotNull { line ->
            val value = line.substringBefore('|').trim()
            // Only the first bar splits a line: "a | b | c" gives value "a" and label "b | c". A
            // line without a bar gets an empty label and is dropped.
            val label = line.substringAfter('|', "").trim()
            if (value.isEmpty() || label.isEmpty()) {
                null
            } else {
                // Each part is cut to 60 characters. The limit of four is applied after invalid
                // lines are removed, so blank lines don't use up slots.
                value.take(60) to label.take(60)
            }
        }
        .take(4)

/**
 * Lowercases the text, folds the listed accented letters to plain ones, and turns every other
 * character into a dash. Runs of dashes are collapsed, leading dashes are removed, and the result
 * is cut to 80 characters. "Été à Paris!" gives "ete-a-paris-" before the final trim, then
 * "ete-a-paris".
 */
fun slugify(text: String, typing: Boolean = false): String {
    val cleaned = text.lowercase()
        .map { char ->
            when (char) {
                'à', 'á', 'â', 'ã', 'ä' -> 'a'
                'ç' -> 'c'
                'è', 'é', 'ê', 'ë' -> 'e'
                'í', 'î', 'ï' -> 'i'
                'ñ' -> 'n'
                'ó', 'ô', 'õ', 'ö' -> 'o'
                'ù', 'ú', 'û', 'ü' -> 'u'
                'ÿ' -> 'y'
                in 'a'..'z', in '0'..'9' -> char
                else -> '-'
            }
        }
        .joinToString("")
        .replace(Regex("-+"), "-")
        .trimStart('-')
        .take(80)
    // While typing, a trailing dash is kept so the next word can follow it.
    return if (typing) cleaned else cleaned.trimEnd('-')
}

/**
 * This matches the text AdminRun reports for a server not_found error, which is how publishError
 * recognises it.
 */
const val NOT_FOUND = "Introuvable sur le serveur."

/** Translate the one server error that has a local meaning; every other message passes through untouched. */
fun publishError(message: String): String = when (message) {
    // Compared by exact text, so any change to NOT_FOUND or to AdminRun's message must keep the
    // two equal.
    NOT_FOUND -> "Cet élément n'est pas encore sur le serveur. Synchronise, puis réessaie."
    else -> message
}

/** Titles of this device's local content, each keyed by the id the server assigns to it. */
suspend fun loadLocalSources(repositories: TeddRepositories?): List<LocalSource> =
    withContext(Dispatchers.Default) {
        // Ids that are UUIDs are only lowercased; every other id goes through ServerIds.derive, so
        // each entry carries the id in the server's form.
        fun normalizeId(id: String): String =
            if (ServerIds.isUuid(id)) id.lowercase() else ServerIds.derive(id)

        // With no repositories there is nothing to read, so the list is empty. The queries run on
        // Dispatchers.Default, away from the caller's thread.
        val db = repositories?.db ?: return@withContext emptyList()
        buildList {
            db.noteQueries.selectAll().executeAsList().forEach {
                // Notes come first, then portfolio pieces, then competences. Null or blank note
                // titles and blank piece titles become "Sans titre"; competences use their name as
                // given, and a null description becomes "".
                add(LocalSource("note", normalizeId(it.id), (it.title ?: "").ifBlank { "Sans titre" }, it.body))
            }
            db.portfolioPieceQueries.selectAll().executeAsList().forEach {
                add(LocalSource("portfolio_piece", normalizeId(it.id), it.title.ifBlank { "Sans titre" }, it.body))
            }
            db.competenceQueries.selectAll().executeAsList().forEach {
                add(LocalSource("competence", normalizeId(it.id), it.name, it.description ?: ""))
            }
        }
    }
