/*
 * Routes an incoming string to one of the admin model's outputs, chosen by the integer field given
 * at construction: form error, general error, snackbar or tab selection. Fields 5 and 9 first pass
 * the text through publishError, and any field outside 0–10 selects a tab by name.
 */
package org.dortador.project.ui.admin

// field の値ごとに、受け取った文字列をフォームエラー・エラー・スナックバー・タブ切替へ振り分ける
private class AdminActionHandler(
    private val receiver: AdminModel,
    private val field: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (field) {
            0 -> receiver.formError = value as String
            1 -> receiver.formError = value as String
            2 -> receiver.snackbar.show(value as String)
            3 -> receiver.snackbar.show(value as String)
            4 -> receiver.formError = value as String
            5 -> receiver.formError = publishError(value as String)
            6 -> receiver.formError = value as String
            7 -> receiver.error = value as String
            8 -> receiver.snackbar.show(value as String)
            9 -> receiver.snackbar.show(publishError(value as String))
            10 -> receiver.snackbar.show(value as String)
            else -> {
                val name = value as String
                AdminTab.entries.firstOrNull { it.name == name }?.let { receiver.tab = it }
            }
        }
    }
}
