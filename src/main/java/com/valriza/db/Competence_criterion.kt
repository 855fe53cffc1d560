/*
 * Immutable criterion record linked to a competence by competence_id; data-class equality compares
 * all fields, including every timestamp.
 */
package com.valriza.db

data class Competence_criterion(
    val id: String,
    val competence_id: String,
    val label: String,
    val description: String?,
    val level: Long,
    val evaluated_at: Long?,
    val evaluation_note: String?,
    val order_index: Long,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?
)
