/*
 * Holds one objective record as immutable values; nullable properties may be absent, while id,
 * title, status, progress, created_at, updated_at and is_deleted cannot.
 */
package com.valriza.db

data class Objective (
  val id: String,
  val category_id: String?,
  val title: String,
  val description: String?,
  val motivation: String?,
  val deadline: String?,
  val year: Long?,
  val status: String,
  val progress: Long,
  val skill_id: String?,
  val step_id: String?,
  val created_at: Long,
  val updated_at: Long,
  val is_deleted: Long,
  val deleted_at: Long?,
  val synced_at: Long?,
)
