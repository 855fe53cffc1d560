/*
 * Carries one mind map's fields as an immutable value, with nullable skill and objective links.
 */
package com.valriza.db

data class Mind_map(
  val id: String,
  val title: String,
  val color: String?,
  val skill_id: String?,
  val objective_id: String?,
  val order_index: Long,
  val created_at: Long,
  val updated_at: Long,
  val is_deleted: Long,
  val deleted_at: Long?,
  val synced_at: Long?,
)
