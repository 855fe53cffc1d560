/*
 * Immutable record of one flashcard: front and back text, optional note and skill link,
 * review-schedule counters, ordering, timestamps, deletion markers and sync time.
 */
package com.valriza.db

data class Flashcard (
    val id: String,
    val skill_id: String?,
    val front: String,
    val back: String,
    val note: String?,
    val box: Long,
    val due_date: String,
    val last_review: String?,
    val reviews: Long,
    val lapses: Long,
    val order_index: Long,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?,
)
