/*
 * Carries one user profile record, including preferences and notification settings, as an
 * immutable value whose equality compares every field.
 */
package com.valriza.db

/**
 * Notification fields are Long rather than Boolean; only deleted_at and synced_at may be null.
 */
data class User_profile(
    val id: String,
    val fullname: String,
    val email: String,
    val avatar_url: String,
    val bio: String,
    val language: String,
    val theme_mode: String,
    val finance_default_period: String,
    val finance_default_currency: String,
    val pomodoro_focus_min: Long,
    val pomodoro_short_break_min: Long,
    val pomodoro_long_break_min: Long,
    val notify_habits: Long,
    val notify_deadlines: Long,
    val notify_pomodoro_end: Long,
    val notify_budget_alerts: Long,
    val created_at: Long,
    val updated_at: Long,
    val is_deleted: Long,
    val deleted_at: Long?,
    val synced_at: Long?
)
