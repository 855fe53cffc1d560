/*
 * Done/total counts; percent truncates, e.g. 2 of 3 gives 66.
 */
package org.dortador.project.ui.pomodoro

data class ProgressStats(val total: Int, val done: Int) {
    val percent: Int get() = if (total == 0) 0 else (done * 100 / total)
}
