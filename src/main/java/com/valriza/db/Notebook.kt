/*
 * Immutable notebook record where only parent_id, deleted_at and synced_at may be null.
 */
package com.valriza.db

data class Notebook(
    val id: String,
    val name: String,
    val icon: String,
    val color: String,
    val parent_id: String?,
    val order_index: Long,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?
)
