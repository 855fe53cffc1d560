package com.valriza.db

/**
 * Incremental-pull cursor: the last pull time recorded for an entity.
 */
public data class Sync_cursor(
  public val entity: String,
  public val last_pulled_at: Long,
)
