/*
 * Immutable row linking a portfolio piece to a competence and optional criterion, with ordering,
 * timestamps, a deletion flag and sync time.
 */
package com.valriza.db

data class Portfolio_piece_competence(
    val id: String,
    val piece_id: String,
    val competence_id: String,
    val criterion_id: String?,
    val note: String?,
    val order_index: Long,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?
)
