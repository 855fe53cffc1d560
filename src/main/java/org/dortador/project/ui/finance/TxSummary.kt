/*
 * Groups transaction totals with top-category details; the category name and colour can be null,
 * but its amount cannot.
 */
package org.dortador.project.ui.finance

import androidx.compose.ui.graphics.Color

data class TxSummary(
    val txCount: Int,
    val expense: Long,
    val income: Long,
    val net: Long,
    val topCategoryName: String?,
    val topCategoryColor: Color?,
    val topCategoryAmount: Long,
)
