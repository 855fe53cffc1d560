/*
 * Reports pushed and pulled counts and two offsets from one sync.
 */
package org.dortador.project.core

data class CoreSyncReport(
    val pushed: Int,
    val pulled: Int,
    val pushedLocalOffset: Long,
    val lastGlobalOffset: Long,
)
