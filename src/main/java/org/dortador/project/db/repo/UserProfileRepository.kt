/*
 * Stores one user-profile row under a fixed id in the SQLDelight database and exposes it to
 * coroutine callers. ensureExists creates that row with default settings only when it is absent.
 * get and observe read the row back, giving null when there is none. update rewrites every field
 * and refreshes the modification time. Each database call runs on Dispatchers.Default.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.valriza.db.TeddDatabase
import com.valriza.db.User_profile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.nowMillis

/**
 * Repository pour `user_profile` — singleton (identifiant fixe [SINGLETON_ID]).
 */
class UserProfileRepository(private val database: TeddDatabase) {

    /** Crée le singleton s'il n'existe pas (idempotent). */
    suspend fun ensureExists() = withContext(Dispatchers.Default) {
        // The existence check uses selectByIdAnyState, a different query from the selectById used
        // by get and observe.
        val existing = database.userProfileQueries.selectByIdAnyState(SINGLETON_ID).executeAsOneOrNull()
        if (existing == null) {
            // One now value fills both creation and update timestamps, so they start out equal.
            val now = nowMillis()
            // Arguments are positional, so their order must match the generated insert's
            // parameters exactly.
            database.userProfileQueries.insert(
                SINGLETON_ID,
                "",
                "",
                "",
                "",
                "fr",
                "System",
                "all",
                "XOF",
                25L,
                5L,
                15L,
                1L,
                1L,
                1L,
                1L,
                now,
                now,
            )
        }
    }

    /**
     * One-shot read; null when no row matches the id.
     */
    suspend fun get(): User_profile? = withContext(Dispatchers.Default) {
        database.userProfileQueries.selectById(SINGLETON_ID).executeAsOneOrNull()
    }

    /**
     * Re-emits whenever the queried table changes, mapping an empty result to null.
     */
    fun observe(): Flow<User_profile?> =
        database.userProfileQueries.selectById(SINGLETON_ID).asFlow().mapToOneOrNull(Dispatchers.Default)

    /**
     * Met à jour le profil entier (tous les champs).
     */
    suspend fun update(
        fullname: String,
        email: String,
        avatarUrl: String,
        bio: String,
        language: String,
        themeMode: String,
        financeDefaultPeriod: String,
        financeDefaultCurrency: String,
        pomodoroFocusMin: Long,
        pomodoroShortBreakMin: Long,
        pomodoroLongBreakMin: Long,
        notifyHabits: Long,
        notifyDeadlines: Long,
        notifyPomodoroEnd: Long,
        notifyBudgetAlerts: Long,
    ) = withContext(Dispatchers.Default) {
        // Also positional: the fifteen fields, then the new timestamp, then the id selecting the
        // row.
        database.userProfileQueries.update(
            fullname,
            email,
            avatarUrl,
            bio,
            language,
            themeMode,
            financeDefaultPeriod,
            financeDefaultCurrency,
            pomodoroFocusMin,
            pomodoroShortBreakMin,
            pomodoroLongBreakMin,
            notifyHabits,
            notifyDeadlines,
            notifyPomodoroEnd,
            notifyBudgetAlerts,
            nowMillis(),
            SINGLETON_ID,
        )
    }

    companion object {
        /**
         * Every method keys on this one id, so there is never more than one profile.
         */
        const val SINGLETON_ID = "me"
    }
}
