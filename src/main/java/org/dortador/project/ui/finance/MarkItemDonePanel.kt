/*
 * This code shows a dialog that records an expense-list item as actually spent. It seeds editable
 * state from the item (planned amount and name) and picks a default account. The typed amount is
 * parsed again on every recomposition, and the parsed value drives the planned-versus-actual
 * variance line and whether the confirm button is enabled. LocalUseFullScreenForm decides between
 * a full-screen form and a panel docked to the right over a dimmed scrim. Closing through the
 * scrim, the cross icon or "Annuler" always calls onClose, and confirming calls onConfirm with the
 * collected values. SimpleTextField is the plain bordered single-line input used for the
 * description and date.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.valriza.db.Expense_list_item
import com.valriza.db.Finance_account
import com.valriza.db.Finance_category

import org.dortador.project.ui.LocalUseFullScreenForm
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddSize
import org.dortador.project.ui.TeddTokens

/**
 * Modale « Marquer comme dépensé » : affiche le montant prévu de l'item,
 * demande le montant réel, le compte débité, la date et une description.
 */
@Composable
fun MarkItemDonePanel(
    item: Expense_list_item,
    listName: String,
    categories: List<Finance_category>,
    accounts: List<Finance_account>,
    preselectedAccountId: String?,
    onClose: () -> Unit,
    onConfirm: (
        itemId: String,
        amount: Double,
        accountId: String,
        date: String,
        title: String?,
        catId: String?,
        note: String?,
    ) -> Unit,
) {
    // Resolves the item's category from the supplied list. It is null when the item has no cat_id
    // or no category has that id, and then the recap shows the "Sans catégorie" branch instead of
    // the tinted chip.
    val cat = item.cat_id?.let { id -> categories.find { it.id == id } }
    // Every piece of form state is keyed on item.id, so opening the panel for a different item
    // resets all fields, while recompositions for the same item keep what the user typed. The
    // amount text starts as the planned value's string, e.g. "15000".
    var amountText by remember(item.id) { mutableStateOf(item.planned.toString()) }
    var title by remember(item.id) { mutableStateOf(item.name) }
    // The default account is the first non-null of three choices: the caller's preselected id,
    // then the first account whose currency is "XOF", then the first account of any currency. With
    // an empty list and no preselection it stays null, and canSave is false.
    var accountId by remember(item.id) {
        mutableStateOf(
            preselectedAccountId
                ?: accounts.firstOrNull { it.currency == "XOF" }?.id
                ?: accounts.firstOrNull()?.id
        )
    }
    // The date is held as free text and sent as typed. TODAY_ISO only supplies the starting value.
    var date by remember(item.id) { mutableStateOf(TODAY_ISO) }
    var note by remember(item.id) { mutableStateOf<String?>(null) }

    // A comma is turned into a dot, so "12,5" parses as 12.5. Empty or unparseable text yields
    // 0.0, which keeps the confirm button disabled and hides the variance line.
    val amount = amountText.replace(",", ".").toDoubleOrNull() ?: 0.0
    // The amount is truncated with toLong before the check, so 0.9 becomes 0 and cannot be saved.
    // At least one whole unit and a chosen account are both required.
    val canSave = amount.toLong() > 0 && accountId != null
    // This can be null if accountId matches no entry, and every currency display below then falls
    // back to "XOF".
    val account = accounts.find { it.id == accountId }
    val useFullScreen = LocalUseFullScreenForm.current

    // Turning off usePlatformDefaultWidth lets the content below fill the whole window, so it can
    // draw its own scrim and place the panel against the right edge.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(dismissOnClickOutside = true, usePlatformDefaultWidth = false),
    ) {
        // A remembered interaction source with no indication makes the scrim closable by tap
        // without showing a ripple.
        val scrimInteraction = remember { MutableInteractionSource() }
        // This full-window box is the scrim. In full-screen mode it is an opaque page background,
        // otherwise black at 35% alpha, and any tap that reaches it calls onClose.
        Box(
            modifier = Modifier.fillMaxSize()
                .then(
                    if (useFullScreen) Modifier.background(TeddTokens.bg)
                    else Modifier.background(Color.Black.copy(alpha = 0.35f))
                )
                .clickable(interactionSource = scrimInteraction, indication = null, onClick = onClose),
            contentAlignment = Alignment.TopStart,
        ) {
            // In full-screen mode the panel fills the window and gets imePadding so the soft
            // keyboard does not cover the fields. Otherwise it is a full-height column of width
            // TeddSize.sidePanel, aligned to the right centre with a square border.
            val panelMod = (if (useFullScreen) Modifier.fillMaxSize()
            else Modifier.align(Alignment.CenterEnd).width(TeddSize.sidePanel).fillMaxHeight())
                .background(TeddTokens.bg)
                .then(if (useFullScreen) Modifier else Modifier.border(1.dp, TeddTokens.line, RoundedCornerShape(0.dp)))
                .then(if (useFullScreen) Modifier.imePadding() else Modifier)
            val panelInteraction = remember { MutableInteractionSource() }
            // The no-op clickable consumes taps inside the panel, so they never fall through to
            // the scrim and close the dialog.
            Column(
                modifier = panelMod.clickable(interactionSource = panelInteraction, indication = null, onClick = {}),
            ) {
                // Header
                Row(
                    modifier = Modifier.fillMaxWidth().border(1.dp, TeddTokens.line, RoundedCornerShape(0.dp))
                        .padding(horizontal = 22.dp, vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Takes the remaining width so the close button stays pinned to the right edge
                    // of the header.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            "MARQUER COMME DÉPENSÉ",
                            color = TeddTokens.inkMuted,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = 0.6.sp,
                        )
                        Text(
                            item.name,
                            color = TeddTokens.ink,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Text(
                            "Liste : $listName",
                            color = TeddTokens.inkMuted,
                            fontSize = 11.5.sp,
                        )
                    }
                    // This is the close button. The "plus" icon rotated 45° draws as a cross, and
                    // tapping it has the same effect as the scrim or "Annuler".
                    Box(
                        modifier = Modifier.clip(RoundedCornerShape(TeddTokens.rXs))
                            .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rXs))
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onClose,
                            )
                            .padding(8.dp),
                    ) { Box(Modifier.rotate(45f)) { TeddIcon(name = "plus", size = 14.dp, color = TeddTokens.inkMuted) } }
                }

                // Body
                Column(
                    modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())
                        .padding(22.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Prévu récap
                    Row(
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(TeddTokens.rSm))
                            .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rSm))
                            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        // With a known category, the recap shows a 28 dp chip filled with the
                        // category colour at 12% alpha and its icon in the full colour.
                        if (cat != null) {
                            Box(
                                modifier = Modifier.size(28.dp).clip(RoundedCornerShape(TeddTokens.rSm))
                                    .background(
                                        parseFinHex(cat.color).copy(alpha = 0.12f),
                                        RoundedCornerShape(TeddTokens.rSm),
                                    ),
                                contentAlignment = Alignment.Center,
                            ) {
                                TeddIcon(
                                    name = cat.icon,
                                    size = 14.dp,
                                    color = parseFinHex(cat.color),
                                    stroke = 2.dp,
                                )
                            }
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    cat.name,
                                    color = TeddTokens.ink,
                                    fontSize = 12.5.sp,
                                    fontWeight = FontWeight.Medium,
                                )
                                // The planned amount is formatted in the selected account's
                                // currency, so it re-renders whenever the user picks another
                                // account.
                                Text(
                                    "Prévu ${money(item.planned, account?.currency ?: "XOF")}",
                                    color = TeddTokens.inkMuted,
                                    fontSize = 11.5.sp,
                                )
                            }
                        } else {
                            // Without a category only the muted label and the planned amount are
                            // shown, still in the selected account's currency.
                            Column(modifier = Modifier.weight(1f)) {
                                Text("Sans catégorie", color = TeddTokens.inkMuted, fontSize = 12.sp)
                                Text(
                                    "Prévu ${money(item.planned, account?.currency ?: "XOF")}",
                                    color = TeddTokens.inkMuted,
                                    fontSize = 11.5.sp,
                                )
                            }
                        }
                    }

                    // Montant réel
                    Column {
                        Text("Montant réel", color = TeddTokens.inkMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                        Spacer(Modifier.height(6.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(TeddTokens.rSm))
                                .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
                                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                                .padding(horizontal = 14.dp, vertical = 10.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // amountText keeps the raw typed characters.
                            // ThousandsVisualTransformation only changes how they are displayed,
                            // and the parsing above works on the raw text.
                            BasicTextField(
                                value = amountText,
                                onValueChange = { amountText = it },
                                modifier = Modifier.weight(1f),
                                textStyle = TextStyle(
                                    color = TeddTokens.ink,
                                    fontSize = 28.sp,
                                    fontWeight = FontWeight.Medium,
                                    letterSpacing = (-0.5).sp,
                                ),
                                singleLine = true,
                                visualTransformation = ThousandsVisualTransformation(),
                                cursorBrush = SolidColor(TeddTokens.limeStrong),
                                decorationBox = { inner ->
                                    if (amountText.isEmpty()) {
                                        // The muted "0" placeholder is drawn before inner(), so it
                                        // sits under the cursor and disappears as soon as any
                                        // character is typed.
                                        Text(
                                            "0",
                                            color = TeddTokens.inkMuted,
                                            fontSize = 28.sp,
                                        )
                                    }
                                    inner()
                                },
                            )
                            // The suffix is "$" only for a USD account. Any other currency, or no
                            // resolved account, shows "F".
                            Text(
                                if (account?.currency == "USD") "$" else "F",
                                color = TeddTokens.inkMuted,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                        // Écart prévu/réel
                        val planned = item.planned
                        // The variance is shown only when both values are positive, which also
                        // keeps the percentage from dividing by a zero planned amount.
                        if (planned > 0L && amount > 0.0) {
                            // Planned 10000 with 12500.7 typed gives diff 12500 − 10000 = 2500 and
                            // pct 25, shown as over budget in the danger colour. Typing 8000 gives
                            // diff −2000 and pct −20, shown as 2000 saved with "(-20%)". The toInt
                            // call truncates toward zero, so diff 1 on planned 3 gives 33.
                            val diff = amount.toLong() - planned
                            val pct = (diff * 100.0 / planned).toInt()
                            val cur = account?.currency ?: "XOF"
                            Spacer(Modifier.height(6.dp))
                            // Each branch pairs a message with its colour. Zero is neutral, an
                            // overspend uses the danger colour and an underspend uses the success
                            // colour; the underspend message negates diff so the saved amount
                            // prints as positive.
                            val (text, color) = when {
                                diff == 0L -> "Pile sur le budget." to TeddTokens.inkMuted
                                diff > 0L -> "Au-dessus du prévu : +${money(diff, cur, true)} (${pct}%)." to TeddTokens.danger
                                else -> "Sous le prévu : ${money(-diff, cur, true)} économisé (${pct}%)." to TeddTokens.success
                            }
                            Text(text, color = color, fontSize = 11.5.sp, fontWeight = FontWeight.Medium)
                        }
                    }

                    // Compte
                    Column {
                        Text("Débité du compte", color = TeddTokens.inkMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                        Spacer(Modifier.height(6.dp))
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            // Only accounts with is_deleted == 0L are listed. Tapping a row sets
                            // accountId, which updates the currency suffix, the recap amount and
                            // the variance text.
                            for (a in accounts.filter { it.is_deleted == 0L }) {
                                val sel = a.id == accountId
                                // The account colour is parsed once per row. It fills the icon
                                // badge, and on the selected row it also gives an 8% tint and a
                                // coloured border.
                                val accentColor = parseFinHex(a.color)
                                Row(
                                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(TeddTokens.rSm))
                                        .background(
                                            if (sel) accentColor.copy(alpha = 0.08f)
                                            else TeddTokens.surface,
                                            RoundedCornerShape(TeddTokens.rSm),
                                        )
                                        .border(
                                            1.dp,
                                            if (sel) accentColor else TeddTokens.line,
                                            RoundedCornerShape(TeddTokens.rSm),
                                        )
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null,
                                            onClick = { accountId = a.id },
                                        )
                                        .padding(horizontal = 10.dp, vertical = 8.dp),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Box(
                                        modifier = Modifier.size(20.dp).clip(RoundedCornerShape(TeddTokens.rXs))
                                            .background(accentColor, RoundedCornerShape(TeddTokens.rXs)),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        TeddIcon(
                                            name = a.icon,
                                            size = 11.dp,
                                            color = TeddTokens.onAction,
                                            stroke = 2.dp,
                                        )
                                    }
                                    // The weight pushes the balance to the right, and the selected
                                    // row's name is made semibold.
                                    Text(
                                        a.name,
                                        color = TeddTokens.ink,
                                        fontSize = 12.5.sp,
                                        fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Medium,
                                        modifier = Modifier.weight(1f),
                                    )
                                    // Each balance is formatted in that account's own currency,
                                    // not in the selected account's currency.
                                    Text(
                                        money(a.balance, a.currency, true),
                                        color = TeddTokens.inkMuted,
                                        fontSize = 11.5.sp,
                                    )
                                }
                            }
                        }
                    }

                    // The description and the date share one row: the description takes the
                    // remaining width and the date gets a fixed 140 dp.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text("Description", color = TeddTokens.inkMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                            Spacer(Modifier.height(6.dp))
                            // The description starts as the item's name. Text that is blank after
                            // editing is sent to onConfirm as null.
                            SimpleTextField(title) { title = it }
                        }
                        Column(modifier = Modifier.width(140.dp)) {
                            Text("Date", color = TeddTokens.inkMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                            Spacer(Modifier.height(6.dp))
                            SimpleTextField(date) { date = it }
                        }
                    }
                }

                // Footer
                Row(
                    modifier = Modifier.fillMaxWidth().border(1.dp, TeddTokens.line, RoundedCornerShape(0.dp))
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // A weighted spacer pushes both footer buttons to the right edge.
                    Spacer(Modifier.weight(1f))
                    TeddButton(
                        text = "Annuler",
                        kind = TeddButtonKind.Secondary,
                        size = TeddButtonSize.Md,
                        onClick = onClose,
                    )
                    // The `!!` on accountId depends on this button being enabled only while
                    // canSave holds, and canSave includes accountId != null. The untruncated
                    // parsed amount is sent, e.g. 12500.7, while canSave and the variance use its
                    // whole-number part. The category is passed unchanged from the item.
                    TeddButton(
                        text = "Valider la dépense",
                        kind = TeddButtonKind.Primary,
                        size = TeddButtonSize.Md,
                        enabled = canSave,
                        onClick = {
                            onConfirm(
                                item.id,
                                amount,
                                accountId!!,
                                date,
                                title.takeIf { it.isNotBlank() },
                                item.cat_id,
                                note,
                            )
                        },
                    ) {
                        // The check icon goes into the button's trailing content slot, next to the
                        // label.
                        TeddIcon(name = "check", size = 14.dp, color = TeddTokens.onAction)
                    }
                }
            }
        }
    }
}

/**
 * This is a fixed-height, single-line input whose state is owned by the caller. It shows value and
 * reports each edit through onValueChange, with no placeholder and no validation.
 */
@Composable
private fun SimpleTextField(value: String, onValueChange: (String) -> Unit) {
    // The surrounding box gives the 38 dp height, rounded border and horizontal padding, and its
    // CenterStart alignment centres the text vertically.
    Box(
        modifier = Modifier.fillMaxWidth().height(38.dp).clip(RoundedCornerShape(TeddTokens.rSm))
            .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
            .padding(horizontal = 12.dp, vertical = 0.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(color = TeddTokens.ink, fontSize = 13.sp),
            singleLine = true,
            cursorBrush = SolidColor(TeddTokens.limeStrong),
        )
    }
}
