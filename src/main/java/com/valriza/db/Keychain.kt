/*
 * Immutable keychain row, with the soft-delete flag held as a Long and nullable deletion and sync
 * timestamps.
 */
package com.valriza.db

data class Keychain(
  val id: String,
  val name: String,
  val icon: String,
  val color: String,
  val wrapped_key: String,
  val kdf: String,
  val order_index: Long,
  val created_at: Long,
  val updated_at: Long,
  val is_deleted: Long,
  val deleted_at: Long?,
  val synced_at: Long?,
)
