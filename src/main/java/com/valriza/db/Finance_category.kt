/*
 * Holds one finance category record as an immutable data class, with Long flag, ordering and
 * timestamp columns and nullable deleted_at and synced_at.
 */
package com.valriza.db

public data class Finance_category(
  public val id: String,
  public val name: String,
  public val type: String,
  public val icon: String,
  public val color: String,
  public val is_default: Long,
  public val order_index: Long,
  public val created_at: Long,
  public val updated_at: Long,
  public val is_deleted: Long,
  public val deleted_at: Long?,
  public val synced_at: Long?,
)
