package org.dortador.project.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Defaults for the string-typed settings backupFrequency and finPeriod.
 */
const val DEFAULT_BACKUP_FREQUENCY = "twice_monthly"
/**
 * An ISO 4217 currency code, kept as a plain string in finCurrency.
 */
const val DEFAULT_FIN_CURRENCY = "XOF"
const val DEFAULT_FIN_PERIOD = "all"
/**
 * Pomodoro durations in minutes, matching focusMin, longBreakMin and shortBreakMin.
 */
const val DEFAULT_POMO_FOCUS = 25
const val DEFAULT_POMO_LONG = 15
const val DEFAULT_POMO_SHORT = 5
const val DEFAULT_USER_NAME = "Mira"

/**
 * User preferences, readable app-wide via [LocalAppSettings].
 */
data class AppSettings(
    val userName: String,
    val inputMode: InputMode,
    val reduceMotion: Boolean,
    val tapSound: Boolean,
    val finCurrency: String,
    val finPeriod: String,
    val finBudget: Double,
    val focusMin: Int,
    val shortBreakMin: Int,
    val longBreakMin: Int,
    val gratitudeCount: Int,
    val backupFrequency: String,
    val backupEmail: String,
    val theme: String,
    val llmBaseUrl: String,
    val llmModel: String,
    val llmApiKey: String,
    val season: String
)

// Must be provided by the composition root before it is read.
val LocalAppSettings: ProvidableCompositionLocal<AppSettings> =
    staticCompositionLocalOf { error("No AppSettings provided") }
