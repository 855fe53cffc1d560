/*
 * Keeps the app's user settings as Compose state and writes each change back through two optional
 * repositories. The init block turns a profile row and a string preferences map into typed states,
 * using a default for any missing or unrecognised entry. Profile-backed apply methods set their
 * state and then call pushProfile, which sends the whole profile in a coroutine guarded by a
 * mutex. Preference-backed apply methods each write one key and string value in a separate
 * coroutine. adoptProfile copies a profile row into the states without writing anything back.
 */
package org.dortador.project.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import com.valriza.db.User_profile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.dortador.project.db.repo.PreferencesRepository
import org.dortador.project.db.repo.UserProfileRepository

/**
 * Named defaults for the settings; the init block writes its own literal fallbacks instead of
 * reading these constants, so changing a constant here does not change the seeded state.
 */
const val DEFAULT_BACKUP_FREQUENCY = "twice_monthly"
const val DEFAULT_FIN_CURRENCY = "XOF"
const val DEFAULT_FIN_PERIOD = "all"
const val DEFAULT_POMO_FOCUS = 25
const val DEFAULT_POMO_LONG = 15
const val DEFAULT_POMO_SHORT = 5
const val DEFAULT_USER_NAME = "Mira"

/** Light, dark, or following the system; stored by name in the profile's theme_mode. */
enum class ThemeMode { Light, Dark, System }

/** Interface language, stored by [code] in the profile's language. */
enum class Language(val code: String) { French("fr"), English("en") }

// Must be provided by the composition root before it is read.
val LocalAppSettings: ProvidableCompositionLocal<AppSettings> =
    staticCompositionLocalOf { error("No AppSettings provided") }

/**
 * Mutable app settings exposed as Compose state, so the UI updates as soon as the user
 * changes a value, even before the write through the repositories completes.
 */
class AppSettings(
    // Optional; when null, changes are kept in memory only.
    private val prefsRepository: PreferencesRepository? = null,
    private val userProfileRepository: UserProfileRepository? = null,
    initialPrefs: Map<String, String> = emptyMap(),
    initialProfile: User_profile? = null,
) {
    // Backing states, seeded from the initial profile row and preferences.
    // Later changes are written through to the repositories.
    private val fullnameState: MutableState<String>
    /**
     * Each public getter reads its backing state, so a composable that reads it recomposes when an
     * apply method or adoptProfile changes that state.
     */
    val fullname: String get() = fullnameState.value

    private val emailState: MutableState<String>
    val email: String get() = emailState.value

    private val avatarUrlState: MutableState<String>
    val avatarUrl: String get() = avatarUrlState.value

    private val bioState: MutableState<String>
    val bio: String get() = bioState.value

    /** Returns the user name, falling back to "Léa" when blank. */
    val userName: String
        get() = if (fullname.isBlank()) "Léa" else fullname

    private val themeModeState: MutableState<ThemeMode>
    val themeMode: ThemeMode get() = themeModeState.value

    private val languageState: MutableState<Language>
    val language: Language get() = languageState.value

    private val financeDefaultPeriodState: MutableState<String>
    val financeDefaultPeriod: String get() = financeDefaultPeriodState.value

    private val financeDefaultCurrencyState: MutableState<String>
    val financeDefaultCurrency: String get() = financeDefaultCurrencyState.value

    private val pomodoroFocusMinState: MutableState<Int>
    val pomodoroFocusMin: Int get() = pomodoroFocusMinState.value

    private val pomodoroShortBreakMinState: MutableState<Int>
    val pomodoroShortBreakMin: Int get() = pomodoroShortBreakMinState.value

    private val pomodoroLongBreakMinState: MutableState<Int>
    val pomodoroLongBreakMin: Int get() = pomodoroLongBreakMinState.value

    private val notifyHabitsState: MutableState<Boolean>
    val notifyHabits: Boolean get() = notifyHabitsState.value

    private val notifyDeadlinesState: MutableState<Boolean>
    val notifyDeadlines: Boolean get() = notifyDeadlinesState.value

    private val notifyPomodoroEndState: MutableState<Boolean>
    val notifyPomodoroEnd: Boolean get() = notifyPomodoroEndState.value

    private val notifyBudgetAlertsState: MutableState<Boolean>
    val notifyBudgetAlerts: Boolean get() = notifyBudgetAlertsState.value

    private val hideBalanceState: MutableState<Boolean>
    val hideBalance: Boolean get() = hideBalanceState.value

    private val biometricEnabledState: MutableState<Boolean>
    val biometricEnabled: Boolean get() = biometricEnabledState.value

    private val syncEnabledState: MutableState<Boolean>
    val syncEnabled: Boolean get() = syncEnabledState.value

    /**
     * Holds the value passed to applySyncLastAt, and is 0 when the preference is missing or cannot
     * be parsed as a Long.
     */
    private val syncLastAtState: MutableState<Long>
    val syncLastAt: Long get() = syncLastAtState.value

    private val supabaseUrlState: MutableState<String>
    val supabaseUrl: String get() = supabaseUrlState.value

    /**
     * Seeded from and written to the preferences map only; the profile row never carries this
     * value.
     */
    private val supabaseAnonKeyState: MutableState<String>
    val supabaseAnonKey: String get() = supabaseAnonKeyState.value

    private val backupAutoState: MutableState<Boolean>
    val backupAuto: Boolean get() = backupAutoState.value

    private val backupFrequencyState: MutableState<String>
    val backupFrequency: String get() = backupFrequencyState.value

    /** Scope for the repository writes. */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /** Runs profile writes one at a time. */
    private val profileWriteMutex = Mutex()

    init {
        fullnameState = mutableStateOf(initialProfile?.fullname ?: "")
        emailState = mutableStateOf(initialProfile?.email ?: "")
        avatarUrlState = mutableStateOf(initialProfile?.avatar_url ?: "")
        bioState = mutableStateOf(initialProfile?.bio ?: "")
        // valueOf is case-sensitive and throws on unknown names, which runCatching turns into
        // null: "Dark" gives Dark, but "dark", an unknown name or a null column gives Light.
        themeModeState = mutableStateOf(
            initialProfile?.theme_mode
                ?.let { tm -> runCatching { ThemeMode.valueOf(tm) }.getOrNull() }
                ?: ThemeMode.Light,
        )
        // Matched by language code: "en" gives English, while "de" or a null column gives French.
        languageState = mutableStateOf(
            initialProfile?.language
                ?.let { code -> Language.entries.firstOrNull { it.code == code } }
                ?: Language.French,
        )
        financeDefaultPeriodState = mutableStateOf(initialProfile?.finance_default_period ?: "all")
        financeDefaultCurrencyState = mutableStateOf(initialProfile?.finance_default_currency ?: "XOF")
        // Profile columns are Long and the states are Int; a null column gives 25, 5 or 15
        // minutes.
        pomodoroFocusMinState = mutableStateOf((initialProfile?.pomodoro_focus_min ?: 25L).toInt())
        pomodoroShortBreakMinState = mutableStateOf((initialProfile?.pomodoro_short_break_min ?: 5L).toInt())
        pomodoroLongBreakMinState = mutableStateOf((initialProfile?.pomodoro_long_break_min ?: 15L).toInt())
        // A null column counts as enabled, and only exactly 1 counts as enabled otherwise: 0 or 2
        // both give false.
        notifyHabitsState = mutableStateOf((initialProfile?.notify_habits ?: 1L) == 1L)
        notifyDeadlinesState = mutableStateOf((initialProfile?.notify_deadlines ?: 1L) == 1L)
        notifyPomodoroEndState = mutableStateOf((initialProfile?.notify_pomodoro_end ?: 1L) == 1L)
        notifyBudgetAlertsState = mutableStateOf((initialProfile?.notify_budget_alerts ?: 1L) == 1L)

        // Only the exact string "true" enables these flags, so a missing key, "TRUE" or "1" leave
        // them off.
        hideBalanceState = mutableStateOf(initialPrefs["hide_balance"] == "true")
        biometricEnabledState = mutableStateOf(initialPrefs["biometric_enabled"] == "true")
        syncEnabledState = mutableStateOf(initialPrefs["sync_enabled"] == "true")
        // A missing or non-numeric value such as "abc" falls back to 0.
        syncLastAtState = mutableStateOf(initialPrefs["sync_last_at"]?.toLongOrNull() ?: 0L)
        supabaseUrlState = mutableStateOf(initialPrefs["supabase_url"].orEmpty())
        supabaseAnonKeyState = mutableStateOf(initialPrefs["supabase_anon_key"].orEmpty())
        // Auto backup is on unless explicitly set to "false".
        backupAutoState = mutableStateOf(initialPrefs["backup_auto"] != "false")
        // A missing key gives "twice_monthly"; any stored string is kept as it is, without
        // checking it.
        backupFrequencyState = mutableStateOf(initialPrefs["backup_frequency"] ?: "twice_monthly")
    }

    /**
     * Sends every profile field in one update, so a change to one setting rewrites the whole row.
     */
    private fun pushProfile() {
        // Without a profile repository the call ends here, and the changed state lives only in
        // memory.
        val repo = userProfileRepository ?: return
        // The values are read when the coroutine holds the lock, not when it is launched, so each
        // write sends the whole profile as it stands at that moment. The mutex runs writes one at a
        // time, so the last write to complete carries the newest values.
        scope.launch {
            profileWriteMutex.withLock {
            repo.update(
                fullname = fullname,
                email = email,
                avatarUrl = avatarUrl,
                bio = bio,
                language = language.code,
                themeMode = themeMode.name,
                financeDefaultPeriod = financeDefaultPeriod,
                financeDefaultCurrency = financeDefaultCurrency,
                pomodoroFocusMin = pomodoroFocusMin.toLong(),
                pomodoroShortBreakMin = pomodoroShortBreakMin.toLong(),
                pomodoroLongBreakMin = pomodoroLongBreakMin.toLong(),
                notifyHabits = if (notifyHabits) 1L else 0L,
                notifyDeadlines = if (notifyDeadlines) 1L else 0L,
                notifyPomodoroEnd = if (notifyPomodoroEnd) 1L else 0L,
                notifyBudgetAlerts = if (notifyBudgetAlerts) 1L else 0L,
            )
            }
        }
    }

    /** Copies the values of [p] into the states, touching only those that differ. */
    fun adoptProfile(p: User_profile) {
        // Only sets the states and never calls pushProfile, so a row loaded from storage is not
        // written straight back. Strings are compared with !=, which is equality in Kotlin.
        if (fullname != p.fullname) fullnameState.value = p.fullname
        if (email != p.email) emailState.value = p.email
        if (avatarUrl != p.avatar_url) avatarUrlState.value = p.avatar_url
        if (bio != p.bio) bioState.value = p.bio
        // A language code or theme name that matches no entry gives null, and the current value is
        // kept instead of being reset to a default.
        val lang = Language.entries.firstOrNull { it.code == p.language }
        if (lang != null && language != lang) languageState.value = lang
        val mode = runCatching { ThemeMode.valueOf(p.theme_mode) }.getOrNull()
        if (mode != null && themeMode != mode) themeModeState.value = mode
        if (financeDefaultPeriod != p.finance_default_period) {
            financeDefaultPeriodState.value = p.finance_default_period
        }
        if (financeDefaultCurrency != p.finance_default_currency) {
            financeDefaultCurrencyState.value = p.finance_default_currency
        }
        // The state is widened to Long for the comparison. For example, state 25 against column 25
        // writes nothing, while column 30 sets the state to 30.
        if (pomodoroFocusMin.toLong() != p.pomodoro_focus_min) {
            pomodoroFocusMinState.value = p.pomodoro_focus_min.toInt()
        }
        if (pomodoroShortBreakMin.toLong() != p.pomodoro_short_break_min) {
            pomodoroShortBreakMinState.value = p.pomodoro_short_break_min.toInt()
        }
        if (pomodoroLongBreakMin.toLong() != p.pomodoro_long_break_min) {
            pomodoroLongBreakMinState.value = p.pomodoro_long_break_min.toInt()
        }
        // Same rule as the init block, except that the column is never null here: 1 means on and
        // anything else means off.
        val habits = p.notify_habits == 1L
        if (notifyHabits != habits) notifyHabitsState.value = habits
        val deadlines = p.notify_deadlines == 1L
        if (notifyDeadlines != deadlines) notifyDeadlinesState.value = deadlines
        val pomodoroEnd = p.notify_pomodoro_end == 1L
        if (notifyPomodoroEnd != pomodoroEnd) notifyPomodoroEndState.value = pomodoroEnd
        val budgetAlerts = p.notify_budget_alerts == 1L
        if (notifyBudgetAlerts != budgetAlerts) notifyBudgetAlertsState.value = budgetAlerts
    }

    /**
     * Delegates, so userName reads the fullname state that this sets. For example, a blank name
     * trims to "" and userName then returns its fallback.
     */
    fun applyUserName(name: String) = applyFullname(name)
    /**
     * Trims before storing, so "  Ana " is both shown and saved as "Ana". pushProfile runs after
     * the state is set, so the coroutine reads the new value.
     */
    fun applyFullname(name: String) { fullnameState.value = name.trim(); pushProfile() }
    fun applyEmail(value: String) { emailState.value = value.trim(); pushProfile() }
    fun applyAvatarUrl(value: String) { avatarUrlState.value = value.trim(); pushProfile() }
    fun applyBio(value: String) { bioState.value = value.trim(); pushProfile() }

    /**
     * These setters store the argument without checking it. Any Int minute count, including 0 or a
     * negative one, is kept and sent to the repository unchanged.
     */
    fun applyThemeMode(mode: ThemeMode) { themeModeState.value = mode; pushProfile() }
    fun applyLanguage(lang: Language) { languageState.value = lang; pushProfile() }
    fun applyFinanceDefaultPeriod(period: String) { financeDefaultPeriodState.value = period; pushProfile() }
    fun applyFinanceDefaultCurrency(currency: String) { financeDefaultCurrencyState.value = currency; pushProfile() }
    fun applyPomodoroFocusMin(min: Int) { pomodoroFocusMinState.value = min; pushProfile() }
    fun applyPomodoroShortBreakMin(min: Int) { pomodoroShortBreakMinState.value = min; pushProfile() }
    fun applyPomodoroLongBreakMin(min: Int) { pomodoroLongBreakMinState.value = min; pushProfile() }
    fun applyNotifyHabits(on: Boolean) { notifyHabitsState.value = on; pushProfile() }
    fun applyNotifyDeadlines(on: Boolean) { notifyDeadlinesState.value = on; pushProfile() }
    fun applyNotifyPomodoroEnd(on: Boolean) { notifyPomodoroEndState.value = on; pushProfile() }
    fun applyNotifyBudgetAlerts(on: Boolean) { notifyBudgetAlertsState.value = on; pushProfile() }

    /**
     * Preference setters update the state at once and then launch a single-key write. Unlike
     * profile writes, these launches do not use profileWriteMutex. With no preferences repository,
     * the change stays in memory only.
     */
    fun applyHideBalance(hide: Boolean) {
        hideBalanceState.value = hide
        // Booleans are stored as "true" or "false", which is the exact form the init block checks
        // for.
        prefsRepository?.let { repo -> scope.launch { repo.set("hide_balance", hide.toString()) } }
    }

    fun applyBiometricEnabled(on: Boolean) {
        biometricEnabledState.value = on
        prefsRepository?.let { repo -> scope.launch { repo.set("biometric_enabled", on.toString()) } }
    }

    fun applySyncEnabled(on: Boolean) {
        syncEnabledState.value = on
        prefsRepository?.let { repo -> scope.launch { repo.set("sync_enabled", on.toString()) } }
    }

    /**
     * Stored as a decimal string, which the init block parses back with toLongOrNull.
     */
    fun applySyncLastAt(epochMs: Long) {
        syncLastAtState.value = epochMs
        prefsRepository?.let { repo -> scope.launch { repo.set("sync_last_at", epochMs.toString()) } }
    }

    /**
     * The string is stored without trimming, unlike the profile text fields set through
     * applyFullname and the methods after it.
     */
    fun applySupabaseUrl(url: String) {
        supabaseUrlState.value = url
        prefsRepository?.let { repo -> scope.launch { repo.set("supabase_url", url) } }
    }

    fun applySupabaseAnonKey(key: String) {
        supabaseAnonKeyState.value = key
        prefsRepository?.let { repo -> scope.launch { repo.set("supabase_anon_key", key) } }
    }

    /**
     * Writes "true" or "false"; on load only "false" turns auto backup off, so a value that was
     * never written reads as on.
     */
    fun applyBackupAuto(on: Boolean) {
        backupAutoState.value = on
        prefsRepository?.let { repo -> scope.launch { repo.set("backup_auto", on.toString()) } }
    }

    /**
     * Stored as given; any string other than the default is kept on load as it is.
     */
    fun applyBackupFrequency(freq: String) {
        backupFrequencyState.value = freq
        prefsRepository?.let { repo -> scope.launch { repo.set("backup_frequency", freq) } }
    }
}
