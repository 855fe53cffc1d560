/*
 * Holds the fields of an account being edited, with bank, card digits and thresholds optional.
 */
package org.dortador.project.ui.finance

data class AccountDraft(
    val name: String,
    val type: String,
    val currency: String,
    val balance: Long,
    val icon: String,
    val color: String,
    val bank: String?,
    val last4: String?,
    val lowThreshold: Long?,
    val highThreshold: Long?,
)
