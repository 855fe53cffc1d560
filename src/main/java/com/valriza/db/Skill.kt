/*
 * Holds one skill record as an immutable value whose equality and copy() cover all fifteen fields.
 */
package com.valriza.db

data class Skill(
    val id: String,
    val name: String,
    val color: String,
    val icon: String,
    val intention: String?,
    val target_hours: Long,
    val tags: String?,
    val pinned: Long,
    val archived: Long,
    val order_index: Long,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?
)
