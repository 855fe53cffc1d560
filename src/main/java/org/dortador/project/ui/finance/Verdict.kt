/*
 * Holds the three verdict strings as compile-time constants.
 */
package org.dortador.project.ui.finance

object Verdict {
    const val NEED = "need"
    const val MASTERED = "mastered"
    const val IMPULSE = "impulse"
}
