/*
 * Builds the admin "Site" tab in Compose from an AdminModel: visit statistics, editable download
 * links for each platform, and the two photo slots of the About page. SiteTab is the entry point
 * and shows nothing until model.site is set. It places DownloadsCard and PhotosCard side by side
 * or stacked, with VisitsCard above them when the site stats exist. User actions go back to the
 * model through saveDownloads, choosePhoto and deletePhoto, and each action button is disabled
 * while model.busy is true. Only DownloadsCard keeps local state: an edit draft that starts over
 * whenever the downloads map it receives changes.
 */
package org.dortador.project.ui.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.dortador.project.server.ServerSite
import org.dortador.project.server.ServerSiteStats
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTag
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.TeddVisibility
import org.dortador.project.ui.TeddVisibilityBadge

/** Plateformes téléchargeables : identifiants serveur → étiquettes pour l'humain. */
private val platformDownloads = listOf(
    "android" to "Android (fichier APK)",
    "ios" to "iPhone et iPad (TestFlight ou App Store)",
    "windows" to "Windows",
    "mac-arm" to "Mac · Apple Silicon",
    "mac-intel" to "Mac · Intel",
    "linux" to "Linux (paquet .deb)",
    "web" to "Application dans le navigateur",
)

/** Les deux emplacements photo, avec leur titre et leur explication. */
private val photoSlots = listOf(
    1 to ("Portrait principal" to "Dans le grand cadre de la page À propos."),
    2 to ("Seconde photo" to "En médaillon, sur le portrait principal."),
)

@Composable
private fun PhotosCard(model: AdminModel, enabled: Boolean) {
    // Without a loaded site there is nothing to show, so the card renders nothing at all instead
    // of an empty frame.
    val site = model.site ?: return
    TeddCard(
        padding = PaddingValues(TeddSpace.s5),
        title = "Photos de la page À propos",
        iconName = "users",
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s4)) {
            Text(
                "JPEG, PNG ou WebP, 6 Mo au plus, de préférence en portrait. Le site les réduit à la bonne taille.",
                style = TeddType.caption,
                color = TeddTokens.inkMuted,
            )
            // A null TeddImagePicker.pick means image choosing is unavailable here, so this note
            // explains why the choose buttons below are disabled.
            if (TeddImagePicker.pick == null) {
                Text(
                    "Cet appareil ne sait pas encore choisir une image : envoie tes photos depuis l'ordinateur, Android ou le navigateur.",
                    style = TeddType.caption,
                    color = TeddTokens.inkMuted,
                )
            }
            // Slots come from the fixed photoSlots list, not from site.photos, so both slots
            // always show. A photo whose slot is neither 1 nor 2 never appears, and if two photos
            // share a slot, only the first one found is used.
            photoSlots.forEach { (slot, labels) ->
                val photo = site.photos.firstOrNull { it.slot == slot }
                Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
                    ) {
                        Text(
                            labels.first,
                            style = TeddType.bodyStrong,
                            color = TeddTokens.ink,
                            modifier = Modifier.weight(1f),
                        )
                        // The badge and the tag report the slot's state: a photo exists for this
                        // slot, or it does not.
                        if (photo != null) TeddVisibilityBadge(TeddVisibility.Public, label = "En ligne")
                        else TeddTag("Aucune photo")
                    }
                    // Size and upload date are added to the explanation only when a photo exists.
                    // Otherwise the caption is the slot's explanation alone.
                    Text(
                        if (photo != null)
                            "${labels.second} ${formatBytes(photo.size_bytes)}, envoyée le ${formatDay(photo.updated_at_ms)}."
                        else labels.second,
                        style = TeddType.caption,
                        color = TeddTokens.inkMuted,
                    )
                    // The main button's label and kind change with the slot's state, but both
                    // actions pass the same slot number to the model.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Le sélecteur d'images n'existe pas sur tous les appareils.
                        TeddButton(
                            text = if (photo != null) "Remplacer" else "Choisir une photo",
                            onClick = { model.choosePhoto(slot) },
                            kind = if (photo != null) TeddButtonKind.Secondary else TeddButtonKind.Primary,
                            size = TeddButtonSize.Sm,
                            enabled = !model.busy && TeddImagePicker.pick != null,
                        )
                        // "Retirer" appears only for an existing photo and does not depend on the
                        // picker, so a photo can still be removed on a device that cannot choose
                        // images.
                        if (photo != null) {
                            TeddButton(
                                text = "Retirer",
                                onClick = { model.deletePhoto(slot) },
                                kind = TeddButtonKind.Ghost,
                                size = TeddButtonSize.Sm,
                                enabled = !model.busy,
                            )
                        }
                    }
                }
            }
        }
    }
}

/** Carte des téléchargements, avec le bouton d'enregistrement qui l'accompagne. */
@Composable
private fun DownloadsCard(model: AdminModel, downloads: Map<String, String>) {
    // Keying remember on downloads throws away unsaved edits whenever a different map arrives, for
    // example after a save returns, so the fields then show the server's values again.
    var draft by remember(downloads) { mutableStateOf(downloads) }
    val cleaned = draft.filterValues { it.isNotBlank() }.mapValues { it.value.trim() }
    // Structural map equality drives the save button: it stays disabled until the cleaned draft
    // differs from the map received.
    val dirty = cleaned != downloads
    TeddCard(
        padding = PaddingValues(TeddSpace.s5),
        title = "Téléchargements",
        iconName = "globe",
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
            Text(
                "L'adresse du fichier ou de la fiche de chaque plateforme. Une plateforme sans adresse s'affiche « Bientôt disponible » sur le site.",
                style = TeddType.caption,
                color = TeddTokens.inkMuted,
            )
            // Only the keys in platformDownloads get a field. Any other key in downloads stays in
            // the draft unchanged and is sent again on save.
            for ((key, label) in platformDownloads) {
                // Each edit builds a new map with this key replaced, and that new map is what gets
                // stored in the draft state.
                TeddField(
                    label = label,
                    value = draft[key].orEmpty(),
                    onValueChange = { draft = draft + (key to it) },
                    keyboardType = KeyboardType.Uri,
                    placeholder = "https://…",
                )
            }
            // The model's form error appears just above the save button.
            FormError(model.formError)
            // The click handler cleans the draft again at click time, the same way as cleaned, so
            // blank platforms are left out of the saved map.
            TeddButton(
                text = if (model.busy) "Enregistrement…" else "Enregistrer",
                onClick = { model.saveDownloads(draft.filterValues { it.isNotBlank() }.mapValues { it.value.trim() }) },
                enabled = !model.busy && dirty,
                kind = TeddButtonKind.Publish,
            )
        }
    }
}

/**
 * Onglet Site.
 *
 * Les cartes se placent sur deux colonnes quand la largeur de l'onglet atteint
 * 1040 dp, sauf en mode compact.
 */
@Composable
fun SiteTab(model: AdminModel, compact: Boolean) {
    // Same guard as PhotosCard: the tab stays empty until the site is loaded.
    val site = model.site ?: return
    Column(verticalArrangement = Arrangement.spacedBy(if (compact) TeddSpace.s4 else TeddSpace.s5)) {
        // Visits show only when both stats and its site part are present. The cards below do not
        // depend on them.
        model.stats?.site?.let { VisitsCard(it, compact) }
        BoxWithConstraints {
            // Example: 1200 dp wide and not compact gives two columns; 900 dp, or any width in
            // compact mode, stacks the cards.
            val twoCols = !compact && maxWidth >= 1040.dp
            if (twoCols) {
                Row(horizontalArrangement = Arrangement.spacedBy(TeddSpace.s5), verticalAlignment = Alignment.Top) {
                    // Equal weights split the row in half, and top alignment keeps cards of
                    // different heights lined up at their top edge.
                    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) { DownloadsCard(model, site.downloads) }
                    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) { PhotosCard(model, compact) }
                }
            } else {
                Column(verticalArrangement = Arrangement.spacedBy(if (compact) TeddSpace.s4 else TeddSpace.s5)) {
                    DownloadsCard(model, site.downloads)
                    PhotosCard(model, compact)
                }
            }
        }
    }
}

/**
 * Audience du site : visiteurs distincts et pages vues, aujourd'hui, sur 7 jours
 * et sur 30 jours.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun VisitsCard(stats: ServerSiteStats, compact: Boolean) {
    TeddCard(
        padding = PaddingValues(TeddSpace.s5),
        title = "Visites du site",
        iconName = "globe",
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s4)) {
            Text(
                "Visiteurs distincts et pages vues, comptés par le serveur à chaque page ouverte. Sans cookie : un visiteur est une empreinte qui change chaque jour.",
                style = TeddType.caption,
                color = TeddTokens.inkMuted,
            )
            // Each triple holds a period label, a visitor count and a text line. Only today's line
            // adjusts the plural: 1 gives "1 page vue", 3 gives "3 pages vues". The 7- and 30-day
            // lines always use the plural form.
            val windows = listOf(
                Triple("AUJOURD'HUI", stats.visitors_today, "${stats.views_today} page${if (stats.views_today > 1) "s" else ""} vue${if (stats.views_today > 1) "s" else ""}"),
                Triple("7 JOURS", stats.visitors_7d, "${stats.views_7d} pages vues"),
                Triple("30 JOURS", stats.visitors_30d, "${stats.views_30d} pages vues"),
            )
            // Une carte par ligne en mode compact, trois sinon.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(TeddSpace.s3),
                verticalArrangement = Arrangement.spacedBy(TeddSpace.s3),
                maxItemsInEachRow = if (compact) 1 else 3,
            ) {
                // weight(1f) shares the width of each FlowRow line equally among the tiles on it:
                // three per line, or one per line in compact mode.
                for ((label, visitors, line) in windows) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rMd))
                            .padding(TeddSpace.s4),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        Text(label, style = TeddType.overline, color = TeddTokens.inkMuted)
                        Text(
                            visitors.toString(),
                            style = TeddType.monoSm.copy(fontSize = 26.sp),
                            color = TeddTokens.ink,
                        )
                        // The visitor plural follows the same rule, more than one gives "s", so 0
                        // stays singular. A single line with an ellipsis keeps tiles the same
                        // height.
                        Text(
                            "visiteur${if (visitors > 1) "s" else ""} · $line",
                            style = TeddType.caption,
                            color = TeddTokens.inkMuted,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
            // Pages are listed in the order stats supplies them. Nothing here sorts or limits the
            // list.
            if (stats.top_pages_30d.isNotEmpty()) {
                Text("PAGES LES PLUS LUES · 30 JOURS", style = TeddType.overline, color = TeddTokens.inkMuted)
                Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s1)) {
                    for (page in stats.top_pages_30d) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(TeddSpace.s3),
                        ) {
                            // The path takes all the width not used by the count and is cut with
                            // an ellipsis, so long paths never push the count out of view.
                            Text(
                                page.path,
                                style = TeddType.monoSm,
                                color = TeddTokens.ink,
                                modifier = Modifier.weight(1f),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            Text(
                                page.views.toString(),
                                style = TeddType.monoSm,
                                color = TeddTokens.inkMuted,
                            )
                        }
                    }
                }
            } else {
                // An empty top-pages list is treated as no visits counted yet, even if the
                // counters above are non-zero.
                Text(
                    "Aucune visite comptée pour l'instant : le site reçoit la balise à sa prochaine reconstruction.",
                    style = TeddType.caption,
                    color = TeddTokens.inkMuted,
                )
            }
        }
    }
}
