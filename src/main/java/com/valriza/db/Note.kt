/*
 * Immutable note record whose generated equality and copy span all sixteen fields; id, parent_kind
 * and body are the only non-null strings.
 */
package com.valriza.db

data class Note(
    val id: String,
    val parent_kind: String,
    val parent_id: String?,
    val title: String?,
    val body: String,
    val color: String?,
    val is_pinned: Long,
    val is_favorite: Long,
    val tags: String?,
    val attachments: String?,
    val order_index: Long,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?
)
