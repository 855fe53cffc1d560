/*
 * Updates the title state on edits and keeps the slug in step with it, following the integer field
 * chosen at construction.
 */
package org.dortador.project.ui.admin

import androidx.compose.runtime.MutableState

private class FieldChangeAction(
    private val vTitle: MutableState<String>,
    private val slugTouched: MutableState<Boolean?>,
    private val vSlug: MutableState<String?>,
    private val field: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (field) {
            // Field 0 resets both the slug and its touched flag to null.
            0 -> {
                vTitle.value = value as String
                slugTouched.value = null
                vSlug.value = null
            }
            else -> {
                vTitle.value = value as String
                // スラッグを手で編集していなければタイトルから作り直す
                if (!slugTouched.value!!) {
                    vSlug.value = slugify(value as String)
                }
            }
        }
    }
}
