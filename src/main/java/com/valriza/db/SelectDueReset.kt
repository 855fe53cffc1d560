/*
 * Holds one fifteen-column row as plain values; nullable fields mark columns that may be absent,
 * and dates are kept as strings.
 */
package com.valriza.db

data class SelectDueReset (
  val id: String,
  val name: String,
  val description: String?,
  val status: String,
  val date: String?,
  val recurrence: String,
  val next_reset_date: String,
  val last_reset_date: String?,
  val reset_mode: String,
  val order_index: Long,
  val created_at: Long,
  val updated_at: Long,
  val is_deleted: Long,
  val deleted_at: Long?,
  val synced_at: Long?
)
