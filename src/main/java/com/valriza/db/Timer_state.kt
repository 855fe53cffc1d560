/*
 * Carries one timer state record as an immutable value, with nullable fields for optional
 * timestamps and links.
 */
package com.valriza.db

/**
 * As a data class, it provides copy(), which yields changed instances and leaves the original as
 * it is.
 */
data class Timer_state(
    val id: String,
    val running: Long,
    val started_at: Long?,
    val planned_minutes: Long,
    val item_id: String?,
    val skill_id: String?,
    val paused_at: Long?,
    val paused_accum_ms: Long,
    val device: String?,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?
)
