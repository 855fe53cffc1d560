/*
 * Pairs a verdict string with a Long value n as one immutable row.
 */
package com.valriza.db

data class SelectVerdictsBetween (
  val verdict: String,
  val n: Long
)
