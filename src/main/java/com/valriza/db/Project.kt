/*
 * Immutable project row owned by an organization, optionally tied to an objective and a skill,
 * with display name, color, icon, ordering and timestamps.
 */
package com.valriza.db

data class Project(
    val id: String,
    val organization_id: String,
    val objective_id: String?,
    val name: String,
    val description: String?,
    val objectives: String?,
    val color: String,
    val icon: String,
    val skill_id: String?,
    val order_index: Long,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?
)
