/*
 * Writes a finance transaction into the CoreFacts.Fields given as argument, with the amount passed
 * through formatAmount and then putRaw.
 */
package org.dortador.project.core

class TransactionFieldsWriter(
    val id: String,
    val amount: Double,
    val currency: String,
    val category: String,
    val rational: Boolean,
    val cartesianValidation: String,
) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Unit {
        val fields = value as CoreFacts.Fields
        CoreFacts.apply {
            fields.put("id", id)
            fields.putRaw("montant", formatAmount(amount))
            fields.put("devise", currency)
            fields.put("categorie", category)
            // The boolean is written as a word: true gives rationnelle and false gives impulsive.
            fields.put("decision", if (rational) "rationnelle" else "impulsive")
            fields.put("validation_cartesienne", cartesianValidation)
        }
    }
}
