/*
 * Derives a session's lazy-list key, which is simply its id string.
 */
package org.dortador.project.ui.focus

import com.valriza.db.Pomodoro_session

internal fun HistoryKeyProvider(session: Pomodoro_session): String = session.id
