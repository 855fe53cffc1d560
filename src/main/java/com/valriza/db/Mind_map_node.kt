/*
 * Carries one mind map node as an immutable value, tied to its map by map_id, with an optional
 * parent_id.
 */
package com.valriza.db

data class Mind_map_node(
  val id: String,
  val map_id: String,
  val parent_id: String?,
  val text: String,
  val color: String?,
  val source_kind: String?,
  val source_id: String?,
  val order_index: Long,
  val created_at: Long,
  val updated_at: Long,
  val is_deleted: Long,
  val deleted_at: Long?,
  val synced_at: Long?,
)
