/*
 * Adds one compact history card per pomodoro session to a lazy list. Each row is keyed by its
 * session's id and hands the edit callback straight to the card, while a pick reports only the id.
 */
package org.dortador.project.ui.focus

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import com.valriza.db.Pomodoro_session
import org.dortador.project.db.TeddRepositories

// History rows are keyed per session; the content type is left at its default.
internal fun LazyListScope.focusCompactHistoryItems(
    sessions: List<Pomodoro_session>,
    repositories: TeddRepositories,
    onEdit: (Pomodoro_session) -> Unit,
    onPick: (String) -> Unit
) {
    // Compose requires these keys to be unique, so two sessions sharing an id would make the list
    // fail.
    items(sessions, key = { session -> HistoryKeyProvider(session) }) { session ->
        HistoryItemContent(this, session, repositories, onEdit, onPick)
    }
}

@Composable
private fun HistoryItemContent(
    scope: LazyItemScope,
    session: Pomodoro_session,
    repositories: TeddRepositories,
    onEdit: (Pomodoro_session) -> Unit,
    onPick: (String) -> Unit
) {
    FocusCompactHistoryCard(session = session, repositories = repositories, onEdit = onEdit) {
        // The card's trailing lambda passes on just the id, not the whole session.
        onPick(session.id)
    }
}
