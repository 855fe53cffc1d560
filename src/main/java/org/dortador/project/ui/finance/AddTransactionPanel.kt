/*
 * Shows a dialog form for creating or editing a finance transaction and passes the entered values
 * to the caller's callbacks. AddTransactionPanel owns all form state as remembered variables keyed
 * on the edited transaction's id. It draws a header, a scrolling body and a footer, and it calls
 * onSave only when the user presses Save. The private helpers draw a field label, category chips
 * three to a row, an inline dropdown and a bordered text field. Each helper reports changes
 * through a lambda, so the panel remains the only holder of the values. NewCategoryInline only
 * gathers a name, and the panel runs the suspend creation callback in its own coroutine scope.
 */
package org.dortador.project.ui.finance

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valriza.db.Finance_account
import com.valriza.db.Finance_category
import com.valriza.db.Finance_transaction
import kotlinx.coroutines.launch
import org.dortador.project.ui.LocalUseFullScreenForm
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddSize
import org.dortador.project.ui.TeddTokens

/**
 * Two-state inline widget. Collapsed, it is a single ghost button. Expanded, it is a name field
 * with Create and Cancel buttons. It never creates anything itself and only hands the trimmed name
 * to onCreate.
 */
@Composable
private fun NewCategoryInline(type: String, onCreate: (String) -> Unit) {
    // showForm and name are remembered locally, so they survive recomposition of the parent. They
    // are lost if this composable leaves the tree, for example when the panel switches to transfer
    // mode.
    var showForm by remember { mutableStateOf(false) }
    var name by remember { mutableStateOf("") }
    // Any type other than "income" gets the expense wording, "transfer" included, although the
    // panel does not show this widget in transfer mode.
    val typeLabel = if (type == "income") "d'entrée" else "de dépense"

    // While collapsed, the field's text is not shown. Cancel and Create both clear name, so
    // reopening starts from an empty field.
    if (!showForm) {
        TeddButton(
            text   = "+ Nouvelle catégorie $typeLabel",
            onClick = { showForm = true },
            kind    = TeddButtonKind.Ghost,
            size    = TeddButtonSize.Sm,
        )
    } else {
        // The field takes all leftover width through weight, and the two small buttons keep their
        // natural size on the right.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) {
                // Uses the file's private TextField below, so it gets the same 38dp bordered look
                // as the panel's other inputs.
                TextField(
                    value    = name,
                    onValue  = { name = it },
                    ph       = "Nom de la catégorie",
                )
            }
            // Create is disabled for blank names, and the click handler checks again, so
            // whitespace-only input never reaches onCreate.
            TeddButton(
                text   = "Créer",
                onClick = {
                    if (name.isNotBlank()) {
                        // Trimming happens here, so "  Loyer " arrives upstream as "Loyer". Reset
                        // and collapse follow, so one click gives exactly one creation request.
                        onCreate(name.trim())
                        // Name is cleared before the form collapses, so the next expansion does
                        // not show the previous entry.
                        name    = ""
                        showForm = false
                    }
                },
                kind    = TeddButtonKind.Secondary,
                size    = TeddButtonSize.Sm,
                enabled = !name.isBlank(),
            )
            // Cancel discards the typed name without calling onCreate.
            TeddButton(
                text   = "Annuler",
                onClick = { name = ""; showForm = false },
                kind    = TeddButtonKind.Ghost,
                size    = TeddButtonSize.Sm,
            )
        }
    }
}

// ─── Panel (side drawer) ─────────────────────────────────────────────────────

/**
 * Panneau latéral d'ajout ou de modification de transaction, affiché dans un Dialog.
 *
 * [account] — compte sélectionné (pour la devise et les transferts)
 * [accounts] — tous les comptes (pour le sélecteur "Vers" en mode Transfert)
 * [categories] — catégories disponibles
 * [onSave] — callback (type, date, description, amount, catId, toAccountId, fundId)
 * [onNewCategory] — callback optionnel (name, type) qui renvoie l'id de la catégorie créée
 */
@Composable
fun AddTransactionPanel(
    account: Finance_account,
    accounts: List<Finance_account>,
    categories: List<Finance_category>,
    onClose: () -> Unit,
    onSave: (type: String, date: String, description: String, amountCents: Long, catId: String?, toAccountId: String?, fundId: String?) -> Unit,
    /** Transaction à modifier — null en mode création */
    editingTransaction: Finance_transaction? = null,
    /** Suppression — le bouton n'est affiché que si fourni */
    onDelete: (() -> Unit)? = null,
    onNewCategory: (suspend (name: String, type: String) -> String?)? = null,
) {
    // Editing mode is decided only by whether a transaction was passed. It controls the header
    // title and nothing else directly.
    val isEditing = editingTransaction != null
    // This scope belongs to the panel's composition. It runs the suspend onNewCategory call, and
    // that work is cancelled if the panel leaves composition.
    val scope = rememberCoroutineScope()
    // Every form field is remembered with editingTransaction?.id as key. Opening the panel for
    // another transaction, or going from editing to creation (id becomes null), rebuilds the
    // fields from the new source. Ordinary recompositions keep what the user typed.
    var type   by remember(editingTransaction?.id) { mutableStateOf(editingTransaction?.type ?: "expense") }
    // The stored amount is turned into its text form for editing. A new transaction starts empty,
    // which shows the grey "0" placeholder.
    var amount by remember(editingTransaction?.id) { mutableStateOf(editingTransaction?.amount?.toString() ?: "") }
    var desc   by remember(editingTransaction?.id) { mutableStateOf(editingTransaction?.description ?: "") }
    // New transactions default to TODAY_ISO. The date stays free text and is never validated
    // before save.
    var date   by remember(editingTransaction?.id) { mutableStateOf(editingTransaction?.date ?: TODAY_ISO) }

    // Soft-deleted categories (is_deleted other than 0) are dropped from both lists, so they
    // appear in neither the dropdown nor the quick picks.
    val expenseCats = categories.filter { c -> c.type == "expense" && c.is_deleted == 0L }
    // A category whose type is neither "expense" nor "income" falls into neither list and is never
    // offered.
    val incomeCats  = categories.filter { c -> c.type == "income"  && c.is_deleted == 0L }
    // Transfer mode uses the expense list here, but the category pickers are hidden in that mode
    // anyway.
    val typeCats    = if (type == "income") incomeCats else expenseCats

    // When editing, the saved cat_id is used even if it points to a category that was deleted
    // since. In that case the picker label shows "—". When creating, the first expense category is
    // preselected, or null if none exists.
    var selectedCat by remember(editingTransaction?.id) { mutableStateOf(editingTransaction?.cat_id ?: expenseCats.firstOrNull()?.id) }

    // Transfer destination
    var toAccountId by remember(editingTransaction?.id) { mutableStateOf(editingTransaction?.to_account_id ?: accounts.firstOrNull { a -> a.id != account.id }?.id) }

    // Link to fund
    var fundId by remember(editingTransaction?.id) { mutableStateOf(editingTransaction?.fund_id) }

    // Despite its name, this holds the parsed decimal value of the text. Comma is accepted as
    // decimal separator: "12,7" becomes "12.7" and parses to 12.7. Unparseable text gives 0.0. The
    // thousands transformation only changes how the text is displayed, not the amount state.
    val amountCents  = amount.replace(",", ".").toDoubleOrNull() ?: 0.0
    // Only the amount gates saving. It must parse to at least one whole unit, so "0", "-5" and empty
    // text keep Save disabled. Description, date and category are not required.
    val canSubmit = amountCents.toLong() > 0

    // A composition local chooses the layout. When set, the panel fills the screen and adds IME
    // padding. Otherwise it docks to the right edge at side-panel width.
    val fullScreen = LocalUseFullScreenForm.current

    // usePlatformDefaultWidth is false, so the dialog content can span the whole window. The outer
    // Box below can then act as a full-screen scrim that closes on tap.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(dismissOnClickOutside = true, usePlatformDefaultWidth = false)) {
        // Tapping anywhere on this backdrop calls onClose. In side-panel mode it is a translucent
        // black overlay, and in full-screen mode it takes the panel background colour.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(if (fullScreen) TeddTokens.bg else Color.Black.copy(alpha = 0.35f))
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClose),
        ) {
            // The panel itself. Its empty clickable stops taps inside it from reaching the
            // backdrop's onClose.
            Column(
                modifier = Modifier
                    .then(if (fullScreen) Modifier.fillMaxSize() else Modifier.align(Alignment.CenterEnd).width(TeddSize.sidePanel).fillMaxHeight())
                    .background(TeddTokens.bg)
                    .then(if (fullScreen) Modifier else Modifier.border(1.dp, TeddTokens.line, RoundedCornerShape(0.dp)))
                    .then(if (fullScreen) Modifier.imePadding() else Modifier)
                    // Absorbe les clics pour que le panneau ne se ferme pas
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {}),
                verticalArrangement = Arrangement.Top,
            ) {
                // ── Header ──────────────────────────────────────────────────────────────
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, TeddTokens.line, RoundedCornerShape(0.dp))
                        .padding(horizontal = 22.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weighted title column pushes the close button to the far right of the
                    // header.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            if (isEditing) "MODIFIER LA TRANSACTION" else "NOUVELLE TRANSACTION",
                            color = TeddTokens.inkMuted, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.6.sp,
                        )
                        // The header always names the account passed in, which is also the
                        // transfer source and decides the currency symbol.
                        Text(
                            account.name,
                            color = TeddTokens.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
                        )
                    }
                    // Close button, which behaves like the backdrop and the Cancel button by
                    // calling onClose with no save.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(TeddTokens.rXs))
                            .background(TeddTokens.surfaceSunken)
                            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClose)
                            .padding(8.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The "plus" icon rotated by 45 degrees is drawn as a cross.
                        Box(Modifier.rotate(45f)) { TeddIcon(name = "plus", size = 14.dp, color = TeddTokens.inkMuted) }
                    }
                }

                // ── Body ────────────────────────────────────────────────────────────────
                Column(
                    modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(22.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Type toggle
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(TeddTokens.rSm))
                            .background(TeddTokens.surfaceSunken)
                            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                            .padding(3.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Each pair maps a stored type key to its on-screen label. Only these
                        // three keys can be set from the toggle.
                        listOf("expense" to "Dépense", "income" to "Entrée", "transfer" to "Transfert").forEach { (k, label) ->
                            val isSelected = type == k
                            // The three segments share the width equally through weight(1f). The
                            // selected one is drawn on the raised surface colour.
                            Box(
                                modifier = Modifier
                                    .weight(1f).height(30.dp)
                                    .clip(RoundedCornerShape(TeddTokens.rXs))
                                    .background(if (isSelected) TeddTokens.surface else Color.Transparent)
                                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                                        // Switching type never touches amount, description or
                                        // date. Only the category choice is reset on the next
                                        // line.
                                        type = k
                                        // Any type change, including a tap on the segment already
                                        // selected, selects the first category of the new kind.
                                        // "transfer" falls back to the first expense category, and
                                        // an empty list gives null.
                                        selectedCat = (if (k == "income") incomeCats else expenseCats).firstOrNull()?.id
                                    },
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(label,
                                    color = if (isSelected) TeddTokens.ink else TeddTokens.inkMuted,
                                    fontSize = 12.5.sp, fontWeight = FontWeight.Medium,
                                )
                            }
                        }
                    }

                    // Amount input
                    Column(verticalArrangement = Arrangement.Top) {
                        // Label and spacer are repeated for each field, so all inputs share the
                        // same caption style and gap.
                        FieldLabel("Montant")
                        // Fixed 6dp gap between caption and input, used for every field in the
                        // body.
                        Spacer(Modifier.height(6.dp))
                        // Bordered box holding the large amount input with the currency mark
                        // aligned on the right.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(TeddTokens.rSm))
                                .background(TeddTokens.surface)
                                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                                .padding(horizontal = 14.dp, vertical = 10.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The raw typed text is stored unfiltered. Letters can be typed, and
                            // they only make the amount parse to 0, which disables Save.
                            BasicTextField(
                                value = amount,
                                onValueChange = { amount = it },
                                modifier = Modifier.weight(1f),
                                textStyle = TextStyle(
                                    color = TeddTokens.ink,
                                    fontSize = 28.sp,
                                    fontWeight = FontWeight.Medium,
                                    letterSpacing = (-0.5).sp,
                                ),
                                singleLine = true,
                                cursorBrush = SolidColor(TeddTokens.limeStrong),
                                visualTransformation = ThousandsVisualTransformation(),
                                decorationBox = { inner ->
                                    if (amount.isEmpty()) Text("0", color = TeddTokens.inkMuted, fontSize = 28.sp)
                                    inner()
                                },
                            )
                            // Devise collée à droite
                            Text(
                                text = if (account.currency == "USD") "$" else "F",
                                color = TeddTokens.inkMuted, fontSize = 14.sp, fontWeight = FontWeight.Medium,
                            )
                        }
                    }

                    // Description
                    Column(verticalArrangement = Arrangement.Top) {
                        // The description is optional and is passed to onSave exactly as typed,
                        // without trimming.
                        FieldLabel("Description")
                        // Same 6dp caption gap as the other fields.
                        Spacer(Modifier.height(6.dp))
                        // Positional call to the private TextField: value, change handler,
                        // placeholder.
                        TextField(desc, { desc = it }, "Ex. Marché Sandaga")
                    }

                    // Date + destination row
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                        // Date and the category or destination picker share the row in two equal
                        // halves.
                        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                            // The placeholder only suggests the format. Any text is accepted and
                            // saved.
                            FieldLabel("Date")
                            // Same 6dp caption gap as the other fields.
                            Spacer(Modifier.height(6.dp))
                            // Date edits go straight into state with no parsing.
                            TextField(date, { date = it }, "YYYY-MM-DD")
                        }
                        // The right half changes with the type: a category picker for expense and
                        // income, a destination account picker for transfers.
                        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                            // Category picker (hors mode Transfert)
                            if (type != "transfer") {
                                // Category caption, shown only outside transfer mode.
                                FieldLabel("Catégorie")
                                // Same 6dp caption gap as the other fields.
                                Spacer(Modifier.height(6.dp))
                                // The label comes from the current type's list, so an id not in
                                // that list (deleted, other type, or null) is shown as "—".
                                val currentCatName = typeCats.firstOrNull { c -> c.id == selectedCat }?.name ?: "—"
                                // The dropdown and the quick-pick chips below write to the same
                                // selectedCat, so they always show the same choice.
                                SelectField(
                                    label = currentCatName,
                                    items = typeCats.map { c -> Pair(c.id, c.name) },
                                    onSelect = { selectedCat = it },
                                )
                            } else {
                                // Destination account picker (Transfert)
                                FieldLabel("Vers")
                                // Same 6dp caption gap as the other fields.
                                Spacer(Modifier.height(6.dp))
                                // Destinations exclude the source account and soft-deleted
                                // accounts. With a single account the list is empty.
                                val dest = accounts.filter { a -> a.id != account.id && a.is_deleted == 0L }
                                // If toAccountId is null or not in the filtered list, "—" is
                                // shown, while the remembered id stays as it is.
                                val currentDestName = dest.firstOrNull { a -> a.id == toAccountId }?.name ?: "—"
                                // Picking a destination only updates toAccountId. It is sent to
                                // onSave only when the type is "transfer".
                                SelectField(
                                    label = currentDestName,
                                    items = dest.map { a -> Pair(a.id, a.name) },
                                    onSelect = { toAccountId = it },
                                )
                            }
                        }
                    }

                    // Quick picks de catégories (hors mode Transfert)
                    if (type != "transfer") {
                        // Quick picks and the inline creator are hidden for transfers, which have
                        // no category.
                        Column(verticalArrangement = Arrangement.Top) {
                            // Caption for the chip grid.
                            FieldLabel("Choix rapide")
                            // Chips sit 8dp below the caption, slightly more than the 6dp used for
                            // single inputs.
                            Spacer(Modifier.height(8.dp))
                            // Chips list the current type's categories and write the same
                            // selectedCat state as the dropdown.
                            QuickPickRow(typeCats, selectedCat) { selectedCat = it }

                            // Nouvelle catégorie inline
                            if (onNewCategory != null) {
                                // Gap between the chips and the inline creator.
                                Spacer(Modifier.height(10.dp))
                                // The type captured here is the one active when Create is pressed.
                                // A new category therefore belongs to whichever of expense or
                                // income is selected.
                                NewCategoryInline(type) { name ->
                                    scope.launch {
                                        // Suspends until the caller reports the new id. A null
                                        // result leaves the current selection unchanged.
                                        val newId = onNewCategory(name, type)
                                        // The new id is selected at once. Its name and chip appear
                                        // only once the categories list passed in contains it.
                                        if (newId != null) selectedCat = newId
                                    }
                                }
                            }
                        }
                    }
                }

                // ── Footer ──────────────────────────────────────────────────────────────
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, TeddTokens.line, RoundedCornerShape(0.dp))
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Supprimer — seulement si onDelete est fourni
                    if (onDelete != null) {
                        // Calls onDelete directly, without confirmation and without closing the
                        // panel here.
                        TeddButton(
                            text   = "Supprimer",
                            onClick = onDelete,
                            kind    = TeddButtonKind.Danger,
                            size    = TeddButtonSize.Md,
                            icon = "trash",
                        )
                    }
                    // The weighted spacer pushes Cancel and Save to the right edge, whether or not
                    // Delete is shown.
                    Spacer(Modifier.weight(1f))
                    // Cancel discards all edits and only calls onClose.
                    TeddButton(text = "Annuler", onClick = onClose, kind = TeddButtonKind.Secondary, size = TeddButtonSize.Md)
                    // Save gathers the current state in a fixed order: type, date, description,
                    // whole amount, category, destination, fund. The panel does not close itself
                    // after saving.
                    TeddButton(
                        text   = "Enregistrer",
                        onClick = { onSave(type, date, desc, amountCents.toLong(), selectedCat, if (type == "transfer") toAccountId else null, fundId) },
                        kind    = TeddButtonKind.Primary,
                        size    = TeddButtonSize.Md,
                        enabled = canSubmit,
                        icon = "check",
                    )
                }
            }
        }
    }
}

// ─── Libellé de champ ─────────────────────────────────────────────────────────

@Composable
private fun FieldLabel(text: String) {
    // Shared caption style for every field label in the panel.
    Text(text, color = TeddTokens.inkMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
}

// ─── Catégorie quick pick row ────────────────────────────────────────────────

@Composable
private fun QuickPickRow(categories: List<Finance_category>, selectedId: String?, onSelect: (String) -> Unit) {
    // 3 colonnes : on découpe la liste en groupes de 3
    val chunks = categories.chunked(3)
    // Rows are stacked with 6dp between them. Seven categories give rows of 3, 3 and 1.
    Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
        // Each chunk becomes one horizontal row of chips. An empty category list draws nothing.
        chunks.forEach { row ->
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Chips in a row take their natural width, so the rows are not column-aligned.
                row.forEach { cat ->
                    val sel = cat.id == selectedId
                    // The category colour is parsed from its stored colour string and used only
                    // for the selected state.
                    val col = parseFinHex(cat.color)
                    // Selected chips get a 10%-alpha tint of the category colour plus a border in
                    // that colour. Others use the neutral surface and line colours.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(TeddTokens.rFull))
                            .background(if (sel) col.copy(alpha = 0.1f) else TeddTokens.surface)
                            .border(1.dp, if (sel) col else TeddTokens.line, RoundedCornerShape(TeddTokens.rFull))
                            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onSelect(cat.id) }
                            .padding(horizontal = 10.dp, vertical = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Positional TeddIcon call: icon name, modifier, 11dp size, tint, then a
                        // 2dp final argument.
                        TeddIcon(cat.icon, Modifier, 11.dp, if (sel) col else TeddTokens.inkMuted, 2.dp)
                        // Selection also bolds the text and tints it with the category colour.
                        Text(cat.name, color = if (sel) col else TeddTokens.ink, fontSize = 12.sp, fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Medium)
                    }
                }
            }
        }
    }
}

// ─── Sélecteur déroulant ──────────────────────────────────────────────────────

@Composable
private fun SelectField(label: String, items: List<Pair<String, String>>, onSelect: (String) -> Unit) {
    // Open state is local to each dropdown instance, so the category and destination pickers open
    // separately.
    var open by remember { mutableStateOf(false) }
    // Box holds both the field and its list. Because the list is a child, opening it makes the Box
    // taller and pushes following content down instead of floating over it.
    Box(contentAlignment = Alignment.TopStart) {
        // The whole 38dp field is clickable and toggles the list, so a second tap closes it
        // without choosing.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .height(38.dp)
                .clip(RoundedCornerShape(TeddTokens.rSm))
                .background(TeddTokens.surface)
                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { open = !open }
                .padding(horizontal = 12.dp),
        ) {
            // The single-line label takes the free width and leaves the chevron at the right edge.
            Text(label, modifier = Modifier.weight(1f), color = TeddTokens.ink, fontSize = 13.sp, maxLines = 1)
            // The chevron stays the same whether the list is open or closed.
            TeddIcon(name = "chevron", size = 12.dp, color = TeddTokens.inkMuted)
        }
        // When open with an empty items list, only the bordered empty column is drawn.
        if (open) {
            // Liste affichée sous le champ
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = 40.dp)
                    .clip(RoundedCornerShape(TeddTokens.rSm))
                    .background(TeddTokens.surface)
                    .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm)),
                verticalArrangement = Arrangement.Top,
            ) {
                // Items are shown in the given order, each showing its label and returning its id
                // on selection.
                items.forEach { (id, itemLabel) ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                                // The chosen id is reported first and then the list closes, so the
                                // caller's state is updated before the next composition.
                                onSelect(id)
                                // Closing after selection keeps the list from staying open over
                                // the following content.
                                open = false
                            }
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Items use slightly smaller text than the field's 13sp label.
                        Text(itemLabel, color = TeddTokens.ink, fontSize = 12.5.sp)
                    }
                }
            }
        }
    }
}

// ─── Champ texte ──────────────────────────────────────────────────────────────

@Composable
private fun TextField(value: String, onValue: (String) -> Unit, ph: String) {
    // Fixed-height bordered container, so single-line inputs match the 38dp dropdown height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(38.dp)
            .clip(RoundedCornerShape(TeddTokens.rSm))
            .background(TeddTokens.surface)
            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Stateless: the caller owns value and must write back through onValue, or typed text is
        // lost.
        BasicTextField(
            value = value, onValueChange = onValue,
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(color = TeddTokens.ink, fontSize = 13.sp),
            singleLine = true,
            cursorBrush = SolidColor(TeddTokens.limeStrong),
            decorationBox = { inner ->
                if (value.isEmpty()) Text(ph, color = TeddTokens.inkMuted, fontSize = 13.sp)
                inner()
            }
        )
    }
}
