/*
 * Plain value holder for the four columns of an objective_progress_history row.
 */
package com.valriza.db

public data class Objective_progress_history(
  public val id: String,
  public val objective_id: String,
  public val progress: Long,
  public val recorded_at: Long,
)
