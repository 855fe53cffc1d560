/*
 * Immutable row holder for a named category with a color, an icon, a Long ordering index and
 * timestamp fields.
 */
package com.valriza.db

data class Category(
    val id: String,
    val name: String,
    val color: String,
    val icon: String,
    val order_index: Long,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?
)
