/*
 * Holds one check entry, linked to its parent item through item_id.
 */
package com.valriza.db

/**
 * The checked and is_deleted fields are Long, not Boolean.
 */
data class Pomodoro_check(
    val id: String,
    val item_id: String,
    val label: String,
    val note: String?,
    val checked: Long,
    val order_index: Long,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?,
)
