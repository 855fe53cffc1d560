/*
 * Declares an immutable record for one step row; Kotlin's data class generates its equality,
 * hashing, copy and destructuring.
 */
package com.valriza.db

/**
 * Equality compares all sixteen constructor fields, so two rows differing only in synced_at are
 * unequal.
 */
data class Parcours_step (
    val id: String,
    val skill_id: String,
    val code: String,
    val kind: String,
    val position: Long,
    val title: String,
    val summary: String?,
    val planned_min: Long,
    val level_name: String?,
    val level_desc: String?,
    val project_id: String?,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?
)
