/*
 * Forwards an expense item's list id, name, amount, note and quantity unchanged to the captured
 * model's addItem.
 */
package org.dortador.project.ui.finance

class AddItemCallback(
    @JvmField val captured: FinanceModel,
) : (String, String, Long, String?, Int) -> Unit {
    override operator fun invoke(listId: String, name: String, amount: Long, note: String?, quantity: Int) {
        captured.addItem(listId, name, amount, note, quantity)
    }
}
