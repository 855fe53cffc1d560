/*
 * Immutable family record; only description, deleted_at and synced_at accept null, while color and
 * icon are required.
 */
package com.valriza.db

data class Competence_family(
    val id: String,
    val name: String,
    val description: String?,
    val color: String,
    val icon: String,
    val order_index: Long,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?
)
