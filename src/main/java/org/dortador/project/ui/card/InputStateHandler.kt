/*
 * Acts as one callback for many fields, chosen by figure. Most codes store the incoming value
 * unchanged. Some codes store it only if every character passes a check. Codes 16, 17, 18 and 24
 * read state as a filter and return whether a Finance_transaction matches it.
 */
package org.dortador.project.ui.card

import androidx.compose.runtime.MutableState
import com.valriza.db.Finance_transaction
import org.dortador.project.ui.finance.TxFilter

/**
 * Gestionnaire partagé des champs : selon [figure], filtre le texte saisi avant
 * de l'écrire dans [state], ou (16, 17, 18, 24) teste si une transaction passe le filtre.
 */
class InputStateHandler(
    val state: MutableState<Any?>,
    val figure: Int) : (Any?) -> Any {
    override operator fun invoke(finance_transaction: Any?): Any {
        when (figure) {
            0 -> state.value = finance_transaction
            // Rejected text leaves state unchanged. An empty string passes because all is true on
            // no characters.
            1 -> if ((finance_transaction as String).all { it.isDigit() }) state.value = finance_transaction
            2 -> state.value = finance_transaction
            3 -> if ((finance_transaction as String).all { it.isDigit() || it == '-' }) state.value = finance_transaction
            4 -> state.value = finance_transaction
            5 -> state.value = finance_transaction
            6 -> state.value = finance_transaction
            // Caps input at four digits, so "1234" is kept and "12345" is dropped.
            7 -> if ((finance_transaction as String).all { it.isDigit() } && finance_transaction.length <= 4) state.value = finance_transaction
            8 -> if ((finance_transaction as String).all { it.isDigit() }) state.value = finance_transaction
            // Accepts either decimal separator, so "3,50" and "3.50" both pass.
            9 -> if ((finance_transaction as String).all { it.isDigit() || it == '.' || it == ',' }) state.value = finance_transaction
            10 -> state.value = finance_transaction
            11 -> state.value = finance_transaction
            12 -> state.value = finance_transaction
            13 -> state.value = finance_transaction
            14 -> state.value = finance_transaction
            15 -> state.value = finance_transaction
            // A blank bound matches every transaction. Otherwise dates are compared as strings, so
            // the bound is inclusive and ordering follows text order.
            16 -> return (state.value as String).isBlank() || (finance_transaction as Finance_transaction).date >= state.value as String
            17 -> return (state.value as String).isBlank() || (finance_transaction as Finance_transaction).date <= state.value as String
            // A null category lets every transaction through.
            18 -> return (state.value as String?) == null || (finance_transaction as Finance_transaction).cat_id == state.value as String?
            19 -> state.value = finance_transaction
            20 -> state.value = finance_transaction
            21 -> state.value = finance_transaction
            22 -> state.value = finance_transaction
            23 -> state.value = finance_transaction
            // TxFilter.All matches every type. Any other filter compares the transaction type with
            // its key.
            24 -> return (state.value as TxFilter) == TxFilter.All || (finance_transaction as Finance_transaction).type == (state.value as TxFilter).key
            25 -> state.value = finance_transaction
            26 -> if ((finance_transaction as String).all { it.isDigit() || it == ',' || it == '.' }) state.value = finance_transaction
            27 -> state.value = finance_transaction
            28 -> state.value = finance_transaction
            else -> if ((finance_transaction as String).all { it.isDigit() }) state.value = finance_transaction
        }
        // Storing codes return Unit whether or not the value was accepted.
        return Unit
    }
}
