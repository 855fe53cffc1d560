/*
 * Fills a LazyListScope with session history cards, in a compact layout for kind 0 and a full
 * layout for other kinds. Each card gets the shared repositories and onSelect callback. Each
 * card's delete action is bound to that card's session id.
 */
package org.dortador.project.ui.focus

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.valriza.db.Pomodoro_session
import org.dortador.project.core.FactLambda
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.admin.FlowRowContent

// kind 0 fills the compact history list, any other kind the full history view with its header
class FocusListBuilder(private val items: List<Pomodoro_session>, private val repositories: TeddRepositories, private val onSelect: (String) -> Unit, private val onDelete: (String) -> Unit, private val kind: Int) : (LazyListScope) -> Unit {
    override fun invoke(p: LazyListScope) {
        when (this.kind) {
            0 -> {
                val scope = p
                // Each row's key comes from this lambda, and Compose requires keys to be unique
                // within the list.
                val sessionKey = FactLambda(28)
                scope.items(this.items, key = sessionKey) { session ->
                    HistorySessionCard(this@FocusListBuilder.repositories, session, this@FocusListBuilder.onSelect, { this@FocusListBuilder.onDelete.invoke(session.id) })
                }
            }
            else -> {
                val scope = p
                // The header row uses the fixed key "hdr", so no session key may equal "hdr".
                scope.item(key = "hdr", content = FlowRowContent(this.items, 3))
                // The full view takes its row keys from a different key function than the compact
                // list.
                val historyKey = FocusMapper(5)
                scope.items(this.items, key = historyKey) { session ->
                    HistorySessionCard(this@FocusListBuilder.repositories, session, this@FocusListBuilder.onSelect, { this@FocusListBuilder.onDelete.invoke(session.id) })
                }
            }
        }
    }
}
