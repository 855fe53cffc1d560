/*
 * Holds one competence record as an immutable value with generated equality, hashing and copy.
 */
package com.valriza.db

/**
 * Only skill_id, description, deleted_at and synced_at may be null.
 */
data class Competence(
    val id: String,
    val family_id: String,
    val skill_id: String?,
    val name: String,
    val description: String?,
    val order_index: Long,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?,
)
