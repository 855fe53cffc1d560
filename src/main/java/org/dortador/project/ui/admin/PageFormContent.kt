/*
 * Saves a page from the form's current field states when invoked, passing the existing
 * publication's id, or null for a new page. The slug is always rebuilt from the current title.
 * Stats are parsed only when statsOn is set; otherwise an empty list is sent.
 */
package org.dortador.project.ui.admin

import androidx.compose.runtime.MutableState
import org.dortador.project.server.ServerPublication

private class PageFormContent(
    private val receiver: AdminModel,
    private val existing: ServerPublication?,
    private val statsOn: Boolean,
    private val vTitle: MutableState<String>,
    private val vSubtitle: MutableState<String>,
    private val vSummary: MutableState<String>,
    private val vBody: MutableState<String>,
    private val vTags: MutableState<String>,
    private val vPage: MutableState<String>,
    private val vStats: MutableState<String>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The invoked value must be a Boolean, and any other type fails the cast.
        receiver.savePage(existing?.id, slugify(vTitle.value), vSubtitle.value, vSummary.value, vBody.value, vTags.value, vPage.value, value as Boolean, if (statsOn) parseStats(vStats.value) else emptyList())
    }
}
