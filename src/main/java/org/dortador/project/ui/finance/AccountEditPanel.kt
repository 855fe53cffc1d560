/*
 * Builds a side-panel dialog that creates or edits a finance account, plus a row of badges showing
 * when an account's balance has crossed its user-set thresholds. AccountEditPanel holds each field
 * as string or choice state, keyed on the account id. It renders a header, a scrolling body and a
 * footer inside a Dialog. Only the save button turns that state into an AccountDraft for onSave.
 * The choice lists at the top feed the type buttons, the currency segments and the icon and colour
 * grids drawn by ChoiceGrid. AccountThresholdBadges reads a stored Finance_account and draws each
 * badge through ThresholdBadge.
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.valriza.db.Finance_account

import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddSize
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.LocalUseFullScreenForm

// ---------------------------------------------------------------------------
// AccountEditPanel — create/edit a bank account.
// ---------------------------------------------------------------------------

val ACCOUNT_TYPE_CHOICES: List<Pair<String, String>> =
    listOf(
        "checking" to "Compte courant",
        "savings" to "Épargne",
        "mobile" to "Mobile money",
        "card" to "Carte étrangère",
        "cash" to "Espèces",
    )

/**
 * The list order sets the left-to-right order of the currency segments; the first entry is also
 * the default for a new account.
 */
val ACCOUNT_CURRENCIES: List<String> = listOf("XOF", "USD", "EUR")

/**
 * Icon names handed to TeddIcon; a new account starts with one picked at random, and ChoiceGrid
 * lays these twelve out as two rows of six.
 */
val ACCOUNT_ICON_CHOICES: List<String> =
    listOf("wallet", "spark", "flame", "home", "heart", "users", "book", "target", "category", "flag", "calendar", "settings")

/**
 * Colours are kept as bare hex digits with no leading '#', which is added back before parseFinHex
 * and when saving; ChoiceGrid shows these eight as a row of six and a row of two.
 */
val ACCOUNT_COLOR_CHOICES: List<String> =
    listOf("6366F1", "10B981", "22D3EE", "F59E0B", "EF4444", "A855F7", "EC4899", "64748B")

/**
 * Create/edit a bank account. All field slots of `Finance_account` are editable: `name`,
 * `type`, `currency`, `balance`, `icon`, `color`, `bank`, `last4`, and the two
 * `low_threshold` / `high_threshold` markers (decorative — see [AccountThresholdBadges]).
 *
 * @param account the existing account to edit, or null to create.
 * @param onSave receives the edited values.
 */
@Composable
fun AccountEditPanel(
    account: Finance_account?,
    onClose: () -> Unit,
    onSave: (AccountDraft) -> Unit,
    onDelete: (() -> Unit)?,
) {
    // Every state holder below is keyed on the account id, so switching to another account
    // rebuilds all drafts from that account's values rather than keeping edits made to the
    // previous one.
    val accountKey = account?.id
    var name by remember(accountKey) { mutableStateOf(account?.name.orEmpty()) }
    var type by remember(accountKey) { mutableStateOf(account?.type ?: "checking") }
    var currency by remember(accountKey) { mutableStateOf(account?.currency ?: "XOF") }
    // The balance is edited as text: a stored balance of 1500 starts as the string "1500", and a
    // new account starts at "0".
    var balance by remember(accountKey) { mutableStateOf((account?.balance ?: 0L).toString()) }
    // random() runs only when the remembered state is first created, so a new account keeps the
    // same suggested icon across recompositions.
    var icon by remember(accountKey) { mutableStateOf(account?.icon ?: ACCOUNT_ICON_CHOICES.random()) }
    // Both branches end as bare hex digits: a stored "#10B981" becomes "10B981", and the random
    // choice gets a '#' only so it passes through the same trimStart. The colour grid matches by
    // equality against bare entries, so an untrimmed stored value would leave no cell selected.
    var color by remember(accountKey) { mutableStateOf((account?.color ?: "#${ACCOUNT_COLOR_CHOICES.random()}").trimStart('#')) }
    var bank by remember(accountKey) { mutableStateOf(account?.bank.orEmpty()) }
    var last4 by remember(accountKey) { mutableStateOf(account?.last4.orEmpty()) }
    // An unset threshold starts as an empty field, which the save step turns back into null.
    var low by remember(accountKey) { mutableStateOf(account?.low_threshold?.toString().orEmpty()) }
    var high by remember(accountKey) { mutableStateOf(account?.high_threshold?.toString().orEmpty()) }

    val isCreate = account == null
    // Save is enabled only for a non-blank name and a balance that parses as a Long: "-250"
    // passes, while "12.5", "12 000" and an empty field do not.
    val canSave = name.isNotBlank() && balance.toLongOrNull() != null
    // When this flag is set, the panel fills the screen on the theme background instead of sliding
    // in at the right edge over a dimmed scrim.
    val fullscreen = LocalUseFullScreenForm.current

    // usePlatformDefaultWidth = false lets the dialog content span the whole window, so the Box
    // below can draw the scrim edge to edge and place the panel itself.
    Dialog(
        onDismissRequest = onClose,
        properties =
        DialogProperties(
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false,
        ),
    ) {
        val tokens = TeddTokens
        // Scrim: a tap outside the panel closes it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(if (fullscreen) Modifier.background(tokens.bg) else Modifier.background(Color.Black.copy(alpha = 0.35f)))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClose,
                ),
        ) {
            // The panel stacks a fixed header, a weighted scrolling body and a fixed footer; the
            // body's weight(1f) keeps the footer pinned to the bottom however long the form is.
            Column(
                modifier = Modifier
                    .then(
                        if (fullscreen) {
                            Modifier.fillMaxSize()
                        } else {
                            // In side mode the panel is pinned to the right edge at the shared
                            // side-panel width and takes the full height.
                            Modifier.align(Alignment.CenterEnd).width(TeddSize.sidePanel).fillMaxHeight()
                        },
                    )
                    .background(tokens.bg)
                    .then(if (fullscreen) Modifier else Modifier.border(1.dp, tokens.line, RoundedCornerShape(0.dp)))
                    .then(if (fullscreen) Modifier.imePadding() else Modifier)
                    // Swallows taps so they don't reach the scrim.
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {},
                    ),
            ) {
                // Header.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, tokens.line, RoundedCornerShape(0.dp))
                        .padding(horizontal = 22.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Live preview tile: the current colour fades from full to 67% opacity behind
                    // the chosen icon, so it follows every pick in the grids below.
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .clip(RoundedCornerShape(tokens.rSm))
                            .background(
                                Brush.linearGradient(
                                    listOf(
                                        parseFinHex("#$color"),
                                        parseFinHex("#$color").copy(alpha = 0.67f),
                                    ),
                                ),
                                RoundedCornerShape(tokens.rSm),
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        TeddIcon(icon, size = 18.dp, color = tokens.onAction, strokeWidth = 2.dp)
                    }
                    Column(Modifier.weight(1f)) {
                        // The caption depends only on whether an account was passed in.
                        Text(
                            if (isCreate) "NOUVEAU COMPTE" else "MODIFIER LE COMPTE",
                            color = tokens.inkMuted,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = 0.6.sp,
                        )
                        // Echoes the name as it is typed, with a fallback title while the field is
                        // blank.
                        Text(
                            if (name.isBlank()) "Sans nom" else name,
                            color = tokens.ink,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                    // Close control: the plus icon is rotated 45 degrees to read as a cross, and
                    // it calls the same onClose as the scrim and the Annuler button.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(tokens.rXs))
                            .background(tokens.surfaceSunken, RoundedCornerShape(tokens.rXs))
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onClose,
                            )
                            .padding(8.dp),
                    ) {
                        Box(Modifier.rotate(45f)) { TeddIcon("plus", size = 14.dp, color = tokens.inkMuted) }
                    }
                }

                // Body.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(22.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Column {
                        FieldLabel("Nom du compte")
                        Spacer(Modifier.height(6.dp))
                        // The name is trimmed only when the draft is built, so leading and
                        // trailing spaces stay visible while editing but are not saved.
                        SmallTextField(name, { name = it }, "Ex. Compte courant")
                    }

                    Column {
                        FieldLabel("Type")
                        Spacer(Modifier.height(6.dp))
                        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            // chunked(2) arranges the five types in rows of two, so the last row
                            // holds only the fifth type.
                            ACCOUNT_TYPE_CHOICES.chunked(2).forEach { row ->
                                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                    // Each pair is a stored value followed by its French label;
                                    // only the value goes into state and into the draft.
                                    row.forEach { (value, label) ->
                                        val selected = type == value
                                        Box(
                                            modifier = Modifier
                                                .weight(1f)
                                                .height(34.dp)
                                                .clip(RoundedCornerShape(tokens.rSm))
                                                .background(
                                                    if (selected) tokens.limeSoft else tokens.surface,
                                                    RoundedCornerShape(tokens.rSm),
                                                )
                                                .border(
                                                    1.dp,
                                                    if (selected) tokens.limeStrong.copy(alpha = 0.4f) else tokens.line,
                                                    RoundedCornerShape(tokens.rSm),
                                                )
                                                .clickable(
                                                    interactionSource = remember { MutableInteractionSource() },
                                                    indication = null,
                                                    onClick = { type = value },
                                                ),
                                            contentAlignment = Alignment.Center,
                                        ) {
                                            Text(
                                                label,
                                                color = if (selected) tokens.limeStrong else tokens.ink,
                                                fontSize = 12.5.sp,
                                                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Currency and balance share one row: a segmented picker fixed at 150dp on the
                    // left and the balance field taking the remaining width.
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        Column(Modifier.width(150.dp)) {
                            FieldLabel("Devise")
                            Spacer(Modifier.height(6.dp))
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(tokens.rSm))
                                    .background(tokens.surfaceSunken, RoundedCornerShape(tokens.rSm))
                                    .border(1.dp, tokens.line, RoundedCornerShape(tokens.rSm))
                                    .padding(3.dp),
                            ) {
                                // Exactly one segment is highlighted: the one equal to currency. A
                                // stored currency outside this list highlights none and is still
                                // saved unchanged.
                                ACCOUNT_CURRENCIES.forEach { code ->
                                    val selected = currency == code
                                    Box(
                                        modifier = Modifier
                                            .weight(1f)
                                            .height(28.dp)
                                            .clip(RoundedCornerShape(tokens.rXs))
                                            .background(
                                                if (selected) tokens.surface else Color.Transparent,
                                                RoundedCornerShape(tokens.rXs),
                                            )
                                            .clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = null,
                                                onClick = { currency = code },
                                            ),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        Text(
                                            code,
                                            color = if (selected) tokens.ink else tokens.inkMuted,
                                            fontSize = 11.sp,
                                            fontWeight = FontWeight.SemiBold,
                                        )
                                    }
                                }
                            }
                        }
                        Column(Modifier.weight(1f)) {
                            // Only the label changes between create and edit; the same balance
                            // field is sent either way.
                            FieldLabel(if (isCreate) "Solde initial" else "Solde actuel")
                            Spacer(Modifier.height(6.dp))
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Box(Modifier.weight(1f)) {
                                    // The thousands transformation changes only how the digits are
                                    // displayed; state keeps the raw typed string, and that string
                                    // is what canSave and the draft parse.
                                    SmallTextField(
                                        balance,
                                        { balance = it },
                                        "0",
                                        ThousandsVisualTransformation(),
                                    )
                                }
                                // The suffix follows the selected currency: USD and EUR get their
                                // symbols, and any other code, including XOF, shows F.
                                Text(
                                    when (currency) {
                                        "USD" -> "$"
                                        "EUR" -> "€"
                                        else -> "F"
                                    },
                                    color = tokens.inkMuted,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                )
                            }
                        }
                    }

                    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        Column(Modifier.weight(1f)) {
                            FieldLabel("Icône")
                            Spacer(Modifier.height(8.dp))
                            // The selected icon cell is tinted with the chosen colour at 20%
                            // opacity, so it changes as soon as a new colour is picked; the other
                            // cells use the plain surface.
                            ChoiceGrid(
                                items = ACCOUNT_ICON_CHOICES,
                                selected = icon,
                                onSelect = { icon = it },
                                content = { item, isSelected ->
                                    TeddIcon(
                                        item,
                                        size = 14.dp,
                                        color = if (isSelected) TeddTokens.ink else TeddTokens.inkMuted,
                                    )
                                },
                                fill = { _, isSelected ->
                                    if (isSelected) parseFinHex("#$color").copy(alpha = 0.2f) else TeddTokens.surface
                                },
                            )
                        }
                        Column(Modifier.width(170.dp)) {
                            FieldLabel("Couleur")
                            Spacer(Modifier.height(8.dp))
                            // Each colour cell is filled with its own colour. The default lime
                            // border is overridden, so the selected cell gets an ink outline and a
                            // check, and the others get a transparent border.
                            ChoiceGrid(
                                items = ACCOUNT_COLOR_CHOICES,
                                selected = color,
                                onSelect = { color = it },
                                content = { _, isSelected ->
                                    if (isSelected) TeddIcon("check", size = 14.dp, color = TeddTokens.onAction)
                                },
                                fill = { item, _ -> parseFinHex("#$item") },
                                border = { _, isSelected -> if (isSelected) TeddTokens.ink else Color.Transparent },
                            )
                        }
                    }

                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        Column(Modifier.weight(1f)) {
                            FieldLabel("Banque (optionnel)")
                            Spacer(Modifier.height(6.dp))
                            // Bank and last-four are free text in state; trimming happens only
                            // when the draft is built.
                            SmallTextField(bank, { bank = it }, "Ex. Ecobank")
                        }
                        Column(Modifier.width(140.dp)) {
                            FieldLabel("4 derniers")
                            Spacer(Modifier.height(6.dp))
                            SmallTextField(last4, { last4 = it }, "1234")
                        }
                    }

                    // ── Thresholds ────────────────────────────────────
                    // Purely user-set markers, surfaced as badges by AccountThresholdBadges.
                    Column {
                        // The two values are independent: nothing here compares low with high, and
                        // AccountThresholdBadges tests each one against the balance on its own.
                        FieldLabel("Seuils (optionnel — juste un marqueur)")
                        Spacer(Modifier.height(6.dp))
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            Column(Modifier.weight(1f)) {
                                Text("Limite basse", color = tokens.inkMuted, fontSize = 11.sp)
                                Spacer(Modifier.height(4.dp))
                                SmallTextField(
                                    low,
                                    { low = it },
                                    "Ex. 10000",
                                    ThousandsVisualTransformation(),
                                )
                            }
                            Column(Modifier.weight(1f)) {
                                Text("Seuil positif", color = tokens.inkMuted, fontSize = 11.sp)
                                Spacer(Modifier.height(4.dp))
                                SmallTextField(
                                    high,
                                    { high = it },
                                    "Ex. 500000",
                                    ThousandsVisualTransformation(),
                                )
                            }
                        }
                    }
                }

                // Footer.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, tokens.line, RoundedCornerShape(0.dp))
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The delete button appears whenever the caller passes a handler, whether the
                    // panel is creating or editing.
                    if (onDelete != null) {
                        TeddButton(
                            "Supprimer",
                            onDelete,
                            kind = TeddButtonKind.Danger,
                            size = TeddButtonSize.Md,
                            icon = "trash",
                        )
                    }
                    // The spacer pushes Annuler and the save button to the right edge, leaving
                    // delete alone on the left.
                    Spacer(Modifier.weight(1f))
                    TeddButton("Annuler", onClose, kind = TeddButtonKind.Secondary, size = TeddButtonSize.Md)
                    // The button is enabled only while canSave holds. The draft takes the trimmed
                    // name, the colour with its '#' restored, and the other fields as edited.
                    // onClose is not called here.
                    TeddButton(
                        if (isCreate) "Créer" else "Enregistrer",
                        {
                            // Blank bank and last digits go out as null; a threshold that does not
                            // parse stays null, while the balance falls back to 0.
                            onSave(
                                AccountDraft(
                                    name.trim(), type, currency, balance.toLongOrNull() ?: 0L, icon, "#$color",
                                    bank.trim().ifBlank { null }, last4.trim().ifBlank { null },
                                    low.trim().toLongOrNull(), high.trim().toLongOrNull(),
                                ),
                            )
                        },
                        kind = TeddButtonKind.Primary,
                        size = TeddButtonSize.Md,
                        enabled = canSave,
                        icon = "check",
                    )
                }
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Threshold badges ("Objectif atteint" / "Limite atteinte").
// ---------------------------------------------------------------------------

/**
 * Renders `Objectif atteint` when `balance ≥ high_threshold`, and `Limite atteinte` when
 * `balance ≤ low_threshold`; renders nothing if neither is crossed (or neither threshold is set).
 *
 * Thresholds are purely user-set display markers. With `highlighted = true` (the default) each
 * badge is tinted with its own colour; `highlighted = false` uses the on-action colour, for use
 * on a coloured background.
 */
@Composable
fun AccountThresholdBadges(
    account: Finance_account,
    highlighted: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // Both comparisons are inclusive: with a low threshold of 10000, a balance of exactly 10000
    // already counts as low. An unset threshold never triggers its badge.
    val low = account.low_threshold
    val high = account.high_threshold
    val isLow = low != null && account.balance <= low
    val isHigh = high != null && account.balance >= high
    // With neither badge applying, nothing is emitted at all, so the caller's modifier has no
    // effect.
    if (isHigh.not() && isLow.not()) return
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Both badges can show at once when the thresholds overlap. For example, with low 500000,
        // high 10000 and balance 20000, both conditions hold, and the goal badge comes first.
        if (isHigh) ThresholdBadge("Objectif atteint", "check", TeddTokens.success, highlighted)
        if (isLow) ThresholdBadge("Limite atteinte", "flag", TeddTokens.danger, highlighted)
    }
}

/**
 * Pill-shaped badge (50% corner radius). When highlighted, it uses the given colour for the icon
 * and text over a 12% tint of that colour; otherwise it uses the on-action colour over a 20% wash
 * of it.
 */
@Composable
private fun ThresholdBadge(
    label: String,
    icon: String,
    color: Color,
    highlighted: Boolean,
) {
    val background = if (highlighted) color.copy(alpha = 0.12f) else TeddTokens.onAction.copy(alpha = 0.2f)
    val foreground = if (highlighted) color else TeddTokens.onAction
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(background, RoundedCornerShape(50))
            .padding(horizontal = 9.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TeddIcon(icon, size = 11.dp, color = foreground, strokeWidth = 2.dp)
        Text(label, color = foreground, fontSize = 10.5.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * One label style shared by every field title in the form.
 */
@Composable
private fun FieldLabel(text: String) {
    Text(text, color = TeddTokens.inkMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
}

/**
 * A fixed-height single-line input that is styled the same for every text field in the panel;
 * callers always receive the raw typed text, whatever transformation is applied for display.
 */
@Composable
private fun SmallTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    val tokens = TeddTokens
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(38.dp)
            .clip(RoundedCornerShape(tokens.rSm))
            .background(tokens.surface, RoundedCornerShape(tokens.rSm))
            .border(1.dp, tokens.line, RoundedCornerShape(tokens.rSm))
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // decorationBox must call inner() to draw the editable text. The placeholder is drawn
        // before it in the same box, so the cursor appears over the placeholder while the field is
        // empty.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(color = tokens.ink, fontSize = 13.sp),
            singleLine = true,
            visualTransformation = visualTransformation,
            cursorBrush = SolidColor(tokens.limeStrong),
            decorationBox = { inner ->
                // Placeholder shown while the field is empty.
                if (value.isEmpty()) {
                    Text(placeholder, color = TeddTokens.inkMuted, fontSize = 13.sp)
                }
                inner()
            },
        )
    }
}

/** Grid of 32dp cells, six per row; [fill] and [border] give each cell's colours. */
@Composable
private fun <T> ChoiceGrid(
    items: List<T>,
    selected: T,
    onSelect: (T) -> Unit,
    content: @Composable (T, Boolean) -> Unit,
    fill: @Composable (T, Boolean) -> Color,
    border: @Composable (T, Boolean) -> Color = { _, isSelected ->
        if (isSelected) TeddTokens.limeStrong else TeddTokens.line
    },
) {
    // Items are split into rows of six. Cells have a fixed size, so a short last row simply ends
    // early instead of stretching.
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        items.chunked(6).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                row.forEach { item ->
                    val isSelected = item == selected
                    val tokens = TeddTokens
                    // The selected cell's border grows from 1dp to 2dp, while the fill and border
                    // lambdas choose each cell's colours from the item and its selection.
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(RoundedCornerShape(tokens.rSm))
                            .background(fill(item, isSelected), RoundedCornerShape(tokens.rSm))
                            .border(
                                if (isSelected) 2.dp else 1.dp,
                                border(item, isSelected),
                                RoundedCornerShape(tokens.rSm),
                            )
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { onSelect(item) },
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The caller draws the cell content centred; for colour cells it draws
                        // nothing unless the cell is selected.
                        content(item, isSelected)
                    }
                }
            }
        }
    }
}
