/*
 * Immutable row holder that pairs an asset id and a date with a Long value, an optional note and
 * timestamp fields.
 */
package com.valriza.db

data class Asset_valuation(
    val id: String,
    val asset_id: String,
    val date: String,
    val value_: Long,
    val note: String?,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?
)
