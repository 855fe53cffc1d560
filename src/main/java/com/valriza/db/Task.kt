/*
 * Holds one task as an immutable value, with snake_case properties, nullable types for optional
 * values, and Long for every numeric one, including is_deleted.
 */
package com.valriza.db

/**
 * As a data class, equals and hashCode compare all twenty-four properties. Every property is a
 * read-only val, so changing a task means building a new one with copy().
 */
data class Task(
    val id: String,
    val parent_kind: String,
    val parent_id: String?,
    val status_id: String?,
    val title: String,
    val description: String?,
    val status: String,
    val priority: String?,
    val effort: Long?,
    val due_date: String?,
    val estimated_minutes: Long?,
    val real_minutes: Long?,
    val recurrence: String?,
    val pomodoro_pool_date: String?,
    val order_index: Long,
    val completed_at: Long?,
    val kind: String?,
    val deliverable: String?,
    val acceptance: String?,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?
)
