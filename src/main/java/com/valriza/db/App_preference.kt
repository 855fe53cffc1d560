/*
 * Row type that selectAll() builds from each key and pref_value pair.
 */
package com.valriza.db

public data class App_preference(
  public val key: String,
  public val pref_value: String,
)
