/*
 * Holds one session record as an immutable value whose equality, hashCode and copy cover all
 * twelve fields.
 */
package com.valriza.db

data class Pomodoro_session(
    val id: String,
    val date_start: String,
    val date_end: String?,
    val status: String,
    val timer_minutes: Long,
    val started_at: Long,
    val ended_at: Long?,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?,
)
