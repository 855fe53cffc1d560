package org.dortador.project.ui.focus

import com.valriza.db.Pomodoro_item

/** A finished timer run with its row id, optional pomodoro item and optional skill id. */
data class FinishedRun(
    val rowId: String,
    val run: TimerRun,
    val item: Pomodoro_item?,
    val skillId: String? = null,
)
