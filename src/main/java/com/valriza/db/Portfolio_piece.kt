/*
 * Holds one record as an immutable value whose equality and copy cover all eighteen fields.
 */
package com.valriza.db

/**
 * pinned and is_deleted are typed Long, not Boolean.
 */
data class Portfolio_piece(
    val id: String,
    val title: String,
    val subtitle: String?,
    val body: String,
    val links: String?,
    val images: String?,
    val date_start: String?,
    val date_end: String?,
    val project_id: String?,
    val step_id: String?,
    val status: String,
    val pinned: Long,
    val order_index: Long,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?,
)
