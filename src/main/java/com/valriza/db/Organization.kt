/*
 * Immutable organization record with name, color, icon and order index, plus a Long deletion flag
 * and nullable sync time.
 */
package com.valriza.db

data class Organization (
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
