/*
 * Displays the assets tab and its two dialogs. PatrimoineTab shows one total per currency and then
 * one card per live asset, with its kind, last valuation date, value and gain over purchase price,
 * all masked when hideBalance is set. AssetEditor collects the fields for creating or editing an
 * asset and hands them to onSave. AssetValuationDialog records a new value for an asset above its
 * dated history. Both dialogs keep their drafts in remembered state keyed by the asset id and
 * report changes only through callbacks.
 */
package org.dortador.project.ui.finance

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.valriza.db.Asset
import com.valriza.db.Asset_valuation
import com.valriza.db.Finance_account
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddFilterChip
import org.dortador.project.ui.TeddTokens

/** Nature d'un bien du patrimoine ; [key] est la valeur stockée dans asset.kind. */
enum class AssetKind(val key: String, val label: String) {
    /**
     * The key is the stored string and the label is the display text. A stored kind that matches
     * no key is shown as it stands in the list and mapped to Other in the editor.
     */
    RealEstate("real_estate", "Immobilier"), Vehicle("vehicle", "Véhicule"), Investment("investment", "Placement"),
    Equipment("equipment", "Équipement"), Other("other", "Autre"),
}

@Composable
fun PatrimoineTab(
    assets: List<Asset>,
    valuations: List<Asset_valuation>,
    accounts: List<Finance_account>,
    hideBalance: Boolean,
    wide: Boolean,
    onAdd: () -> Unit,
    onEdit: (Asset) -> Unit,
    onUpdateValue: (Asset) -> Unit,
    onDelete: (Asset) -> Unit,
) {
    // Deleted assets are left out of both the totals and the cards.
    val live = assets.filter { it.is_deleted == 0L }
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text("PATRIMOINE", color = TeddTokens.inkMuted, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                    // Sums raw amounts of every currency, as the accounts' totals do per currency.
                    live.groupBy { it.currency }.forEach { (cur, l) ->
                        Text(fmtMoneyMasked(l.sumOf { it.value_ ?: 0L }, cur, hideBalance), color = TeddTokens.ink, fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
                TeddButton("Nouveau bien", onAdd, kind = TeddButtonKind.Secondary, size = TeddButtonSize.Sm, icon = "plus")
            }
        }
        // The header row stays visible, so its button is still available when there are no assets.
        if (live.isEmpty()) item { Text("Aucun bien enregistré.", color = TeddTokens.inkMuted, fontSize = 13.sp) }
        live.forEach { a ->
            item(key = a.id) {
                TeddCard(padding = androidx.compose.foundation.layout.PaddingValues(12.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(a.name, color = TeddTokens.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                            // The kind label falls back to the raw stored string. The valuation
                            // date part is added only when valued_at is set.
                            Text(listOfNotNull(AssetKind.entries.find { it.key == a.kind }?.label ?: a.kind, a.valued_at?.let { "valeur du ${dateLabel(it)}" }).joinToString(" · "), color = TeddTokens.inkMuted, fontSize = 11.sp)
                        }
                        Text(fmtMoneyMasked(a.value_, a.currency, hideBalance), color = TeddTokens.ink, fontSize = 15.sp)
                    }
                    // The gain exists only when both values are present. For example, a value of
                    // 1200 against a purchase price of 1000 gives 200, shown in the success
                    // colour.
                    val gain = if (a.value_ != null && a.purchase_price != null) a.value_!! - a.purchase_price!! else null
                    // A negative gain is shown in the danger colour.
                    if (gain != null) Text("Plus-value · ${fmtMoneyMasked(gain, a.currency, hideBalance)}", color = if (gain < 0) TeddTokens.danger else TeddTokens.success, fontSize = 12.sp)
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        TeddButton("Constater la valeur", { onUpdateValue(a) }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
                        TeddButton("Modifier", { onEdit(a) }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm)
                        TeddButton("Supprimer", { onDelete(a) }, kind = TeddButtonKind.Danger, size = TeddButtonSize.Sm)
                    }
                }
            }
        }
    }
}

/** Création (initial = null) ou modification d'un bien. */
@Composable
fun AssetEditor(
    initial: Asset?,
    currency: String,
    onCancel: () -> Unit,
    onSave: (name: String, kind: String, currency: String, value: Long?, purchasePrice: Long?, acquired: String?, note: String?) -> Unit,
) {
    // Every draft is keyed by initial?.id, so opening the dialog for another asset, or for a new
    // one, reseeds all the fields.
    var name by remember(initial?.id) { mutableStateOf(initial?.name ?: "") }
    // A missing or unrecognised stored kind starts as Other.
    var kind by remember(initial?.id) { mutableStateOf(AssetKind.entries.find { it.key == initial?.kind } ?: AssetKind.Other) }
    var value by remember(initial?.id) { mutableStateOf(initial?.value_?.toString() ?: "") }
    var purchase by remember(initial?.id) { mutableStateOf(initial?.purchase_price?.toString() ?: "") }
    var acquired by remember(initial?.id) { mutableStateOf(initial?.acquired_date ?: "") }
    var note by remember(initial?.id) { mutableStateOf(initial?.note ?: "") }
    Dialog(onDismissRequest = onCancel) {
        Column(Modifier.background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rLg)).padding(18.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(if (initial == null) "Nouveau bien" else "Modifier le bien", color = TeddTokens.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            TeddField("Nom", name, { name = it })
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                AssetKind.entries.forEach { k -> TeddFilterChip(k.label, kind == k, { kind = k }) }
            }
            // Only digits are kept. An empty field, or one too long for a Long, then parses to
            // null.
            TeddField("Valeur actuelle", value, { value = it.filter(Char::isDigit) })
            TeddField("Prix d'achat", purchase, { purchase = it.filter(Char::isDigit) })
            // The date is free text. The placeholder shows the expected format, but nothing checks
            // it.
            TeddField("Date d'acquisition", acquired, { acquired = it }, placeholder = "AAAA-MM-JJ")
            TeddField("Note", note, { note = it })
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TeddButton("Annuler", onCancel, size = TeddButtonSize.Sm)
                // Saving stays disabled until the name has a non-blank character.
                TeddButton("Enregistrer", {
                    // Editing keeps the asset's own currency, and only a new asset takes the
                    // currency parameter. Blank date and note fields become null.
                    onSave(name.trim(), kind.key, initial?.currency ?: currency, value.toLongOrNull(), purchase.toLongOrNull(), acquired.trim().ifEmpty { null }, note.trim().ifEmpty { null })
                }, kind = TeddButtonKind.Primary, size = TeddButtonSize.Sm, enabled = name.isNotBlank())
            }
        }
    }
}

/** Nouvelle valeur constatée d'un bien, au-dessus de son historique (le plus récent d'abord). */
@Composable
fun AssetValuationDialog(
    asset: Asset,
    history: List<Asset_valuation>,
    onClose: () -> Unit,
    onUpdate: (value: Long, date: String, note: String?) -> Unit,
) {
    // The drafts are keyed by asset id. The date starts at TODAY_ISO.
    var value by remember(asset.id) { mutableStateOf("") }
    var date by remember(asset.id) { mutableStateOf(TODAY_ISO) }
    var note by remember(asset.id) { mutableStateOf("") }
    Dialog(onDismissRequest = onClose) {
        Column(Modifier.background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rLg)).padding(18.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Valeur de ${asset.name}", color = TeddTokens.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            // Non-digits are removed as the user types, so the field holds digits or nothing.
            TeddField("Nouvelle valeur", value, { value = it.filter(Char::isDigit) })
            TeddField("Date", date, { date = it })
            TeddField("Note", note, { note = it })
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TeddButton("Fermer", onClose, size = TeddButtonSize.Sm)
                // toLong is reached only when the button is enabled, which requires toLongOrNull
                // to have succeeded. The date is passed trimmed but otherwise unchecked.
                TeddButton("Constater", { onUpdate(value.toLong(), date.trim(), note.trim().ifEmpty { null }) }, kind = TeddButtonKind.Primary, size = TeddButtonSize.Sm, enabled = value.toLongOrNull() != null)
            }
            Text("HISTORIQUE", color = TeddTokens.inkMuted, fontSize = 10.sp, fontWeight = FontWeight.Bold)
            // History is sorted by date string in descending order, which puts ISO dates newest
            // first.
            history.sortedByDescending { it.date }.forEach { v ->
                Row(Modifier.fillMaxWidth()) {
                    Text(dateLabel(v.date), color = TeddTokens.inkMuted, fontSize = 12.sp, modifier = Modifier.weight(1f))
                    // History values use money rather than fmtMoneyMasked, so hideBalance does not
                    // apply to them.
                    Text(money(v.value_, asset.currency), color = TeddTokens.ink, fontSize = 12.sp)
                }
            }
        }
    }
}
