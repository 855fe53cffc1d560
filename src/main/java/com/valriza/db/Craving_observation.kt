/*
 * Carries one craving observation row as immutable values, with Long timestamps and nullable
 * deleted_at and synced_at.
 */
package com.valriza.db

data class Craving_observation (
    val id: String,
    val habit: String,
    val date: String,
    val sensations: String,
    val zones: String,
    val intensity: Long,
    val outcome: String,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?
)
