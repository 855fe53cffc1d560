package com.valriza.db

/**
 * Links a note to a mind map node.
 */
data class Mind_map_node_note(
  val id: String,
  val node_id: String,
  val note_id: String,
  val order_index: Long,
  val created_at: Long,
  val updated_at: Long,
  val is_deleted: Long,
  val deleted_at: Long?,
  val synced_at: Long?,
)
