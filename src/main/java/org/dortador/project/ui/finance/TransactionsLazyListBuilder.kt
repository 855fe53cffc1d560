/*
 * Fills a lazy list for the transactions screen. It starts with five fixed header rows: summary,
 * range presets, date range, filters and search. These are followed by one row per date group, or
 * by a single empty-state row when there are no groups. The date, filter, period and search states
 * are handed to their rows as the MutableState objects the caller passed in, so those rows share
 * state with the caller.
 */
package org.dortador.project.ui.finance

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

private class TransactionsLazyListBuilder(
    private val groups: LinkedHashMap<String, List<com.valriza.db.Finance_transaction>>,
    private val summary: TxSummary,
    private val currencyCode: String,
    private val accentColor: Long,
    private val fromDate: MutableState<String>,
    private val toDate: MutableState<String>,
    private val filterOptions: List<Pair<String, String>>,
    private val filterState: MutableState<String>,
    private val periodState: MutableState<String>,
    private val searchState: MutableState<String?>,
    private val lists: List<Item>,
    private val query: String?,
    private val onItemClick: (Item) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyScope: LazyListScope) {
        // Each row has a fixed key, so the lazy list keeps the same item identity for it across
        // recompositions and when the groups change.
        lazyScope.item(key = "stats", contentType = null, content = {
            TxSummaryHeader(summary, currencyCode, accentColor)
        })
        lazyScope.item(key = "presets", contentType = null, content = {
            RangePresetRow(fromDate, toDate)
        })
        lazyScope.item(key = "range", contentType = null, content = {
            DateRangeRow(fromDate, toDate)
        })
        lazyScope.item(key = "filters", contentType = null, content = {
            TxFilterRow(filterOptions, filterState, periodState)
        })
        lazyScope.item(key = "search", contentType = null, content = {
            TxSearchField(searchState)
        })

        // An empty map shows only the placeholder after the headers; the filter and search rows
        // stay visible either way.
        if (groups.isEmpty()) {
            lazyScope.item(key = "empty", contentType = null, content = {
                EmptyTransactions()
            })
        } else {
            // Groups appear in the LinkedHashMap's insertion order. The g- prefix keeps a date key
            // from clashing with fixed keys such as stats or empty, and every group shares the
            // same lists, query and click callback.
            groups.forEach { entry ->
                lazyScope.item(key = "g-" + entry.key, contentType = null, content = {
                    LazyItemContentLambda(
                        date = entry.key,
                        transactions = entry.value,
                        currencyCode = currencyCode,
                        filterOptions = filterOptions,
                        lists = lists,
                        search = query,
                        onAction = onItemClick
                    )
                })
            }
        }
    }
}
