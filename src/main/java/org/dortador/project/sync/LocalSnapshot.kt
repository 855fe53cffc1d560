/*
 * Pairs an update timestamp with a deleted flag, as a plain value type with no behaviour.
 */
package org.dortador.project.sync

data class LocalSnapshot(
    val updatedAt: Long,
    val isDeleted: Boolean,
)
