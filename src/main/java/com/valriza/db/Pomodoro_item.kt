/*
 * Holds one item within a session, linked by session_id, and names its source through the
 * source_type and source_id pair.
 */
package com.valriza.db

/**
 * As a data class, equality compares every field, including the timestamps.
 */
data class Pomodoro_item(
    val id: String,
    val session_id: String,
    val source_type: String,
    val source_id: String,
    val custom_title: String?,
    val priority: Long,
    val order_index: Long,
    val completed: Long,
    val completed_at: Long?,
    val estimated_minutes: Long?,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?,
)
