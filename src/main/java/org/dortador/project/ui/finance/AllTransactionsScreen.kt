/*
 * Shows one account's transactions in a full-screen dialog, with filters for date range, type,
 * category and description, and a summary of the rows that pass them. AllTransactionsScreen holds
 * the five pieces of filter state; the child composables only read them and report edits through
 * callbacks, so all filtering happens in one place. Each change re-runs the filter. The result
 * feeds computeSummary for the stats card, and is also grouped by date into one lazy item per day,
 * which the shared DayGroup draws. Date presets set both bounds at once through isoOffset and
 * todayISO, which both start from TODAY_ISO. Dates are compared as plain strings, so the bounds
 * act as a date range only when they use the same YYYY-MM-DD form as the transactions.
 */
package org.dortador.project.ui.finance

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valriza.db.Finance_account
import com.valriza.db.Finance_category
import com.valriza.db.Finance_transaction
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddMenu
import org.dortador.project.ui.TeddMenuEntry
import org.dortador.project.ui.TeddTokens

// Plages rapides : nombre de jours avant aujourd'hui (null = toute la période).
val RANGE_PRESETS = listOf(
    RangePreset("Tout", null),
    RangePreset("7 j", 6),
    RangePreset("30 j", 29),
    RangePreset("90 j", 89),
    RangePreset("180 j", 179),
    RangePreset("1 an", 364),
)

/**
 * Viewer full-screen pour un compte.
 */
@Composable
fun AllTransactionsScreen(
    account: Finance_account,
    txns: List<Finance_transaction>,
    categories: List<Finance_category>,
    accounts: List<Finance_account>,
    accountId: String?,
    onClose: () -> Unit,
    onItemClick: ((Finance_transaction) -> Unit)? = null,
) {
    // from and to hold the raw text of the date bounds, and an empty string leaves that side open.
    // They are typed freely or set by a preset and are never parsed, so a partial value such as
    // "2024" is compared exactly as typed.
    var from by remember { mutableStateOf("") }
    var to by remember { mutableStateOf("") }
    // filter selects a single transaction type, and TxFilter.All switches the type check off.
    var filter by remember { mutableStateOf(TxFilter.All) }
    // A null categoryId means no category filter; otherwise only rows whose cat_id equals it pass.
    var categoryId by remember { mutableStateOf<String?>(null) }
    // qq is the search text exactly as typed, and trimming and lowercasing happen only inside the
    // filter.
    var qq by remember { mutableStateOf("") }

    // Recomputed only when the list or one of the five filters changes. The steps run in this
    // order: drop soft-deleted rows, then apply type, date bounds, category and description
    // search, then sort newest date first, with descending id breaking ties within a date.
    val filtered = remember(txns, from, to, filter, categoryId, qq) {
        // Trimmed and lowercased once, so a whitespace-only query counts as empty and matching
        // ignores case; a null description becomes empty and never matches a non-empty needle.
        val needle = qq.trim().lowercase()
        // Both date bounds are inclusive string comparisons: with from "2024-03-01", a row dated
        // "2024-03-01" passes. A shorter prefix sorts before longer strings, so a half-typed to =
        // "2024" rejects "2024-03-01" and every other full date until the input is complete, while
        // from = "2024" lets them pass.
        txns.asSequence()
            .filter { t -> t.is_deleted == 0L }
            .filter { t ->
                when (filter) {
                    TxFilter.All -> true
                    // The type strings must match the stored values exactly, and a row with any
                    // other type passes only under All.
                    TxFilter.Expense -> t.type == "expense"
                    TxFilter.Income -> t.type == "income"
                    TxFilter.Transfer -> t.type == "transfer"
                }
            }
            .filter { t -> from.isEmpty() || t.date >= from }
            .filter { t -> to.isEmpty() || t.date <= to }
            .filter { t -> categoryId == null || t.cat_id == categoryId }
            .filter { t -> needle.isEmpty() || t.description.orEmpty().lowercase().contains(needle) }
            .sortedWith(compareByDescending<Finance_transaction> { it.date }.thenByDescending { it.id })
            .toList()
    }
    // The summary covers exactly the rows shown, of every type, not the whole account, so changing
    // any filter changes every figure in the card.
    val summary = remember(filtered, accountId, categories) {
        computeSummary(filtered, accountId, categories)
    }
    // groupBy keeps keys in order of first appearance and filtered is already sorted, so days come
    // out newest first and each day keeps its rows in descending id order. The keys are unique,
    // which keeps the day_ item keys below unique too.
    val groups = remember(filtered) { filtered.groupBy { it.date } }
    // This currency formats every amount passed to the stats card and to each day group.
    val currency = account.currency
    // The account colour tints the title and the stats card's gradient and border.
    val accent = parseFinHex(account.color)

    // Taps outside are ignored, so a stray tap cannot close the viewer; the back press still
    // reaches onClose through onDismissRequest. Turning off the platform default width lets the
    // dialog span the whole screen.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false),
    ) {
        // An opaque background fills the dialog, so nothing behind it shows through the
        // full-screen layout.
        Box(
            Modifier
                .fillMaxSize()
                .background(TeddTokens.bg),
        ) {
        // The top bar stays fixed and only the LazyColumn scrolls, because the list takes the
        // remaining height through weight(1f).
        Column(modifier = Modifier.fillMaxSize()) {
            // ─── Top bar ────────────────────────────────────────────────
            AllTxTopBar(
                title = account.name,
                accent = accent,
                onBack = onClose,
            )

            // ─── Body ───────────────────────────────────────────────────
            LazyColumn(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 40.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The stats card and the filter controls are plain leading items, so they scroll
                // away with the list instead of staying pinned.
                item {
                    AllTxStatsCard(summary = summary, accountCurrency = currency, accent = accent)
                }
                item {
                    // A preset replaces both bounds in one callback. The Tout preset sends two
                    // empty strings, which clears the range.
                    DateRangePresets(
                        onSelect = { f, t -> from = f; to = t },
                    )
                }
                item {
                    // Edits from either field go straight into from and to, so the list is
                    // filtered again on every keystroke, partial dates included.
                    DateRangeInputs(
                        from = from, to = to,
                        onChangeFrom = { from = it },
                        onChangeTo = { to = it },
                        onClear = { from = ""; to = "" },
                    )
                }
                item {
                    // The type selector and the category dropdown both write straight into this
                    // screen's state.
                    TypeAndCategoryFilters(
                        filter = filter,
                        onChangeFilter = { filter = it },
                        categories = categories,
                        categoryId = categoryId,
                        onChangeCategory = { categoryId = it },
                    )
                }
                item {
                    // Search text is stored raw; the inline clear button resets it to an empty
                    // string, which switches the search off.
                    SearchInput(text = qq, onChange = { qq = it })
                }
                // groups is empty exactly when filtered is, so the placeholder appears whenever no
                // row passes the filters.
                if (groups.isEmpty()) {
                    item { EmptyResult() }
                } else {
                    // One lazy item per day, keyed by its date, so Compose keeps each day's item
                    // identity when filter changes add or remove other days.
                    groups.forEach { (date, list) ->
                        item(key = "day_$date") {
                            // Each day total is the sum of txSignedAmountFor over that day's rows,
                            // using the same account id as the summary. It is recomputed whenever the
                            // item recomposes.
                            val total = list.sumOf { txSignedAmountFor(it, accountId) }
                            AllTxDayGroup(
                                date = date,
                                list = list,
                                total = total,
                                currency = currency,
                                categories = categories,
                                accounts = accounts,
                                accountId = accountId,
                                onItemClick = onItemClick,
                            )
                        }
                    }
                }
            }
        }
        }
    }
}

/**
 * Fixed header with a round back button and the account name under a small caption.
 * statusBarsPadding keeps it below the status bar, since the dialog covers the whole screen.
 */
@Composable
private fun AllTxTopBar(
    title: String,
    accent: Color,
    onBack: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(start = 12.dp, end = 16.dp, top = 14.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Clickable with a null indication, so the button shows no ripple. The remembered
        // interaction source stays the same across recompositions.
        Box(
            modifier = Modifier
                .size(38.dp)
                .clip(CircleShape)
                .background(TeddTokens.surface, CircleShape)
                .border(1.dp, TeddTokens.line, CircleShape)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onBack,
                ),
            contentAlignment = Alignment.Center,
        ) {
            TeddIcon("chevron-left", size = 16.dp, tint = TeddTokens.ink, strokeWidth = 2.dp)
        }
        // weight(1f) gives the title column the remaining width, and maxLines = 1 keeps a long
        // account name on a single line.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "TRANSACTIONS",
                color = TeddTokens.inkMuted,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.6.sp,
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = title,
                color = accent,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = (-0.3).sp,
                maxLines = 1,
            )
        }
    }
}

/**
 * Summary card showing expense and income totals, the signed net and, when there is one, the
 * heaviest expense category.
 */
@Composable
private fun AllTxStatsCard(
    summary: TxSummary,
    accountCurrency: String,
    accent: Color,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(TeddTokens.rMd))
            .background(
                Brush.linearGradient(
                    listOf(accent.copy(alpha = 0.1f), TeddTokens.limeStrong.copy(alpha = 0.06f)),
                ),
                RoundedCornerShape(TeddTokens.rMd),
            )
            .border(1.dp, accent.copy(alpha = 0.22f), RoundedCornerShape(TeddTokens.rMd))
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "Résumé",
                color = TeddTokens.inkMuted,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.4.sp,
            )
            Spacer(Modifier.weight(1f))
            // txCount counts every filtered row, whatever its type.
            Text(
                text = "${summary.txCount} transactions",
                color = TeddTokens.inkMuted,
                fontSize = 11.sp,
                fontFamily = org.dortador.project.ui.LocalTeddFonts.current.mono,
            )
        }
        Spacer(Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Expense and income are plain sums of amount for their type with a fixed sign prefix.
            // They do not depend on accountId, unlike the net below.
            BigStat(
                label = "DÉPENSES",
                value = "−${fmtMoney(summary.expense, accountCurrency, true)}",
                color = TeddTokens.danger,
                modifier = Modifier.weight(1f),
            )
            BigStat(
                label = "ENTRÉES",
                value = "+${fmtMoney(summary.income, accountCurrency, true)}",
                color = TeddTokens.success,
                modifier = Modifier.weight(1f),
            )
        }
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(TeddTokens.rSm))
                .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Net sur la période",
                color = TeddTokens.inkMuted,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.weight(1f),
            )
            // The sign is shown apart from the magnitude. A net of -1500 gives neg = true and
            // netAbs = 1500, shown as "−" before the formatted 1500 in the danger colour. Zero
            // counts as non-negative and shows with "+" in the success colour.
            val neg = summary.net < 0
            val netAbs = if (neg) -summary.net else summary.net
            Text(
                text = "${if (neg) "−" else "+"}${fmtMoney(netAbs, accountCurrency)}",
                color = if (neg) TeddTokens.danger else TeddTokens.success,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = org.dortador.project.ui.LocalTeddFonts.current.mono,
            )
        }
        // topCategoryName is null only when no filtered row is an expense, and then the row is
        // hidden. An uncategorised or unknown top category still shows, as "Non classé" with a
        // lime dot, because its colour is null.
        if (summary.topCategoryName != null) {
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(TeddTokens.rSm))
                    .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
                    .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(summary.topCategoryColor ?: TeddTokens.lime, CircleShape),
                )
                Text(
                    text = "Top catégorie · ${summary.topCategoryName}",
                    color = TeddTokens.inkMuted,
                    fontSize = 11.5.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.weight(1f),
                )
                Text(
                    text = fmtMoney(summary.topCategoryAmount, accountCurrency, true),
                    color = TeddTokens.ink,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = org.dortador.project.ui.LocalTeddFonts.current.mono,
                )
            }
        }
    }
}

/**
 * Labelled figure tile. The caller passes the full text, including any sign, and chooses the
 * colour.
 */
@Composable
private fun BigStat(label: String, value: String, color: androidx.compose.ui.graphics.Color, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(TeddTokens.rSm))
            .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
            .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        Text(text = label, color = TeddTokens.inkMuted, fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp)
        Spacer(Modifier.height(4.dp))
        Text(text = value, color = color, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, fontFamily = org.dortador.project.ui.LocalTeddFonts.current.mono, letterSpacing = (-0.4).sp)
    }
}

/**
 * Horizontally scrollable row of chips, one per RANGE_PRESETS entry in list order, each reporting
 * a new from and to pair.
 */
@Composable
private fun DateRangePresets(
    onSelect: (String, String) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TeddIcon("calendar", size = 13.dp, tint = TeddTokens.inkMuted)
        Spacer(Modifier.size(2.dp))
        RANGE_PRESETS.forEach { p ->
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(TeddTokens.rSm))
                    .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
                    .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        // For "7 j", daysBack is 6, so isoOffset(-6) calls isoMinusDays(TODAY_ISO,
                        // 6) and the end is TODAY_ISO. Both bounds are inclusive in the filter,
                        // which is why each daysBack is one below the count in its label. A null
                        // daysBack clears both bounds.
                        val days = p.daysBack
                        if (days == null) onSelect("", "") else onSelect(isoOffset(-days), todayISO())
                    }
                    .padding(horizontal = 10.dp, vertical = 5.dp),
            ) {
                Text(
                    text = p.label,
                    color = TeddTokens.inkMuted,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

/**
 * Two free-text bounds, plus a clear button that appears once either bound holds non-blank text.
 * Clearing resets both bounds in one call.
 */
@Composable
private fun DateRangeInputs(
    from: String,
    to: String,
    onChangeFrom: (String) -> Unit,
    onChangeTo: (String) -> Unit,
    onClear: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        DateField(label = "DU", value = from, onChange = onChangeFrom, modifier = Modifier.weight(1f))
        DateField(label = "AU", value = to, onChange = onChangeTo, modifier = Modifier.weight(1f))
        if (from.isNotBlank() || to.isNotBlank()) {
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .clip(RoundedCornerShape(TeddTokens.rSm))
                    .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
                    .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClear,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                TeddIcon("trash", size = 14.dp, tint = TeddTokens.inkMuted)
            }
        }
    }
}

/**
 * Single-line input for one bound. The text is not validated, so whatever is typed reaches the
 * filter unchanged.
 */
@Composable
private fun DateField(
    label: String,
    value: String,
    onChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        Text(text = label, color = TeddTokens.inkMuted, fontSize = 9.5.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp)
        Spacer(Modifier.height(4.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(38.dp)
                .clip(RoundedCornerShape(TeddTokens.rSm))
                .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(modifier = Modifier.weight(1f)) {
                // The placeholder sits under the text field in the same Box and is drawn only
                // while the value is empty, so it disappears at the first character.
                if (value.isEmpty()) {
                    Text("YYYY-MM-DD", color = TeddTokens.inkSubtle, fontSize = 12.5.sp, fontFamily = org.dortador.project.ui.LocalTeddFonts.current.mono)
                }
                BasicTextField(
                    value = value,
                    onValueChange = { onChange(it) },
                    textStyle = TextStyle(color = TeddTokens.ink, fontSize = 12.5.sp, fontFamily = org.dortador.project.ui.LocalTeddFonts.current.mono),
                    singleLine = true,
                    cursorBrush = SolidColor(TeddTokens.limeStrong),
                )
            }
        }
    }
}

/**
 * Segmented type selector on the left, and a category dropdown pushed to the right edge by a
 * weighted spacer.
 */
@Composable
private fun TypeAndCategoryFilters(
    filter: TxFilter,
    onChangeFilter: (TxFilter) -> Unit,
    categories: List<Finance_category>,
    categoryId: String?,
    onChangeCategory: (String?) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Sélecteur de type de transaction.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(TeddTokens.rSm))
                .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rSm))
                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                .padding(3.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp),
        ) {
            // Segments follow the declaration order of TxFilter.entries, and the when below must
            // name every entry to compile. The active segment gets the surface background and
            // ink-coloured text.
            TxFilter.entries.forEach { f ->
                val active = filter == f
                val label = when (f) {
                    TxFilter.All -> "Tout"
                    TxFilter.Expense -> "−"
                    TxFilter.Income -> "+"
                    TxFilter.Transfer -> "↔"
                }
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(TeddTokens.rXs))
                        .background(
                            if (active) TeddTokens.surface else Color.Transparent,
                            RoundedCornerShape(TeddTokens.rXs),
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) { onChangeFilter(f) }
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                ) {
                    Text(
                        text = label,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        color = if (active) TeddTokens.ink else TeddTokens.inkMuted,
                    )
                }
            }
        }
        // The spacer takes up the free width. The dropdown receives only categories that are not
        // deleted and are typed expense or income.
        Spacer(Modifier.weight(1f))
        // Dropdown TeddMenu
        CategoryDropdown(
            categories = categories.filter { it.is_deleted == 0L && (it.type == "expense" || it.type == "income") },
            selectedId = categoryId,
            onSelect = onChangeCategory,
        )
    }
}

/**
 * Chip showing the selected category. It opens a TeddMenu whose first entry clears the selection
 * and whose other entries each select one category.
 */
@Composable
private fun CategoryDropdown(
    categories: List<Finance_category>,
    selectedId: String?,
    onSelect: (String?) -> Unit,
) {
    // Local open flag: the chip sets it to true and the menu's dismiss callback sets it back to
    // false.
    var open by remember { mutableStateOf(false) }
    // current is null both when nothing is selected and when selectedId is not in the list passed
    // in; the chip then shows the neutral "Catégorie" label and icon.
    val current = categories.firstOrNull { it.id == selectedId }
    // With a selection, the chip uses the category colour at 10% alpha for its fill and at full
    // strength for its border, icon and text.
    val tint = current?.let { parseFinHex(it.color) }
    val label = current?.name ?: "Catégorie"
    val icon = current?.icon ?: "category"
    Box {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(TeddTokens.rSm))
                .background(
                    if (current != null) (tint ?: TeddTokens.limeSoft).copy(alpha = 0.1f) else TeddTokens.surface,
                    RoundedCornerShape(TeddTokens.rSm),
                )
                .border(
                    1.dp,
                    if (current != null) (tint ?: TeddTokens.lime) else TeddTokens.line,
                    RoundedCornerShape(TeddTokens.rSm),
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { open = true }
                .padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TeddIcon(icon, size = 12.dp, tint = tint ?: TeddTokens.inkMuted)
            Text(
                text = label,
                fontSize = 11.5.sp,
                fontWeight = FontWeight.Medium,
                color = if (current != null) (tint ?: TeddTokens.ink) else TeddTokens.inkMuted,
            )
        }
        // Rebuilt on every recomposition. selected marks "Toutes catégories" when current is null,
        // and otherwise marks the entry whose id matches.
        val items = buildList {
            add(
                TeddMenuEntry(
                    label = "Toutes catégories",
                    onClick = { onSelect(null) },
                    icon = "category",
                    selected = current == null,
                ),
            )
            categories.forEach { c ->
                add(
                    TeddMenuEntry(
                        label = c.name,
                        onClick = { onSelect(c.id) },
                        leading = {
                            Box(
                                modifier = Modifier
                                    .size(10.dp)
                                    .clip(CircleShape)
                                    .background(parseFinHex(c.color), CircleShape),
                            )
                        },
                        selected = current?.id == c.id,
                    ),
                )
            }
        }
        // The entries only report a choice through onSelect, and open is reset here through
        // onDismiss.
        TeddMenu(
            expanded = open,
            onDismiss = { open = false },
            entries = items,
            width = 260.dp,
        )
    }
}

/**
 * Search bar with a placeholder, and a clear button shown only while the text is non-empty.
 */
@Composable
private fun SearchInput(text: String, onChange: (String) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(38.dp)
            .clip(RoundedCornerShape(TeddTokens.rSm))
            .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        TeddIcon("search", size = 13.dp, tint = TeddTokens.inkMuted)
        Box(modifier = Modifier.weight(1f)) {
            if (text.isEmpty()) {
                Text("Rechercher une description…", color = TeddTokens.inkSubtle, fontSize = 12.5.sp)
            }
            BasicTextField(
                value = text,
                onValueChange = onChange,
                textStyle = TextStyle(color = TeddTokens.ink, fontSize = 12.5.sp),
                singleLine = true,
                cursorBrush = SolidColor(TeddTokens.limeStrong),
            )
        }
        if (text.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .clip(CircleShape)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { onChange("") },
                contentAlignment = Alignment.Center,
            ) {
                // A plus icon turned 45 degrees draws the cross of the clear button.
                Box(Modifier.rotate(45f)) { TeddIcon("plus", size = 12.dp, tint = TeddTokens.inkMuted) }
            }
        }
    }
}

/**
 * Thin wrapper that passes every argument, in the same order, to the shared DayGroup.
 */
@Composable
private fun AllTxDayGroup(
    date: String,
    list: List<Finance_transaction>,
    total: Long,
    currency: String,
    categories: List<Finance_category>,
    accounts: List<Finance_account>,
    accountId: String?,
    onItemClick: ((Finance_transaction) -> Unit)? = null,
) {
    // Délègue au DayGroup partagé.
    DayGroup(date, list, total, currency, categories, accounts, accountId, onItemClick)
}

/**
 * Placeholder shown when no transaction passes the current filters.
 */
@Composable
internal fun EmptyResult() {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(TeddTokens.rMd))
                .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rMd)),
            contentAlignment = Alignment.Center,
        ) {
            TeddIcon("search", size = 22.dp, tint = TeddTokens.inkMuted)
        }
        Spacer(Modifier.height(12.dp))
        Text("Aucun résultat", color = TeddTokens.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(4.dp))
        Text(
            "Ajuste la plage de dates ou les filtres pour voir plus de transactions.",
            color = TeddTokens.inkMuted,
            fontSize = 11.5.sp,
        )
    }
}

/** Totaux d'une liste filtrée, signés du point de vue du compte [accountId]; la catégorie de dépense la plus lourde. */
internal fun computeSummary(txs: List<Finance_transaction>, accountId: String?, categories: List<Finance_category>): TxSummary {
    // expense keeps only rows typed "expense", regardless of which account they touch.
    val expense = txs.filter { it.type == "expense" }
    // Sums expense amounts per cat_id, with null as a key of its own, and keeps the largest sum.
    // For example, c1 rows of 500 and 300 against one uncategorised row of 600 give c1 = 800 as
    // the top. On a tie, maxByOrNull keeps the first group reached, which follows the order of the
    // input list.
    val top = expense.groupBy { it.cat_id }.mapValues { (_, l) -> l.sumOf { it.amount } }.maxByOrNull { it.value }
    // topCat is null when the top key is null or matches no category; the name then falls back to
    // "Non classé" and the colour stays null.
    val topCat = categories.find { it.id == top?.key }
    // Only net is built from txSignedAmountFor with accountId, and it covers every type, transfers
    // included, which the expense and income sums leave out.
    return TxSummary(
        txCount = txs.size,
        expense = expense.sumOf { it.amount },
        income = txs.filter { it.type == "income" }.sumOf { it.amount },
        net = txs.sumOf { txSignedAmountFor(it, accountId) },
        topCategoryName = top?.let { topCat?.name ?: "Non classé" },
        topCategoryColor = topCat?.let { parseFinHex(it.color) },
        topCategoryAmount = top?.value ?: 0L,
    )
}

/** Date ISO décalée de [days] jours depuis aujourd'hui. */
internal fun isoOffset(days: Int): String = isoMinusDays(TODAY_ISO, -days)

/**
 * Returns the same TODAY_ISO anchor that isoOffset uses, so both preset bounds agree on the
 * current date.
 */
internal fun todayISO(): String = TODAY_ISO
