package org.dortador.project.sync

/** One entity's failure in a sync pass: [rows] involved and a one-line [message]. */
data class SyncEntityFailure(val entity: EntityKind, val rows: Int, val message: String)
