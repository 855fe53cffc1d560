/*
 * Wraps financeAccountQueries of TeddDatabase for account rows, running every write on
 * Dispatchers.Default. observeAll and observeById expose flows that re-query whenever the table
 * changes. create stores a starting balance. update rewrites the descriptive fields but never the
 * balance, which changes afterwards only through setBalance, an absolute overwrite, or
 * adjustBalance, a relative change.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.valriza.db.Finance_account
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

/** Bank accounts and credit lines with an adjustable balance. */
class FinanceAccountRepository(private val db: TeddDatabase) {

    fun observeAll(): Flow<List<Finance_account>> =
        db.financeAccountQueries.selectAll().asFlow().mapToList(Dispatchers.Default)

    /** Emits the account with [id], or null when there is none. */
    fun observeById(id: String): Flow<Finance_account?> =
        db.financeAccountQueries.selectById(id).asFlow().mapToOneOrNull(Dispatchers.Default)

    /**
     * The id defaults to a fresh "acc" id made on each call, but a caller may pass its own; either
     * way it is returned.
     */
    suspend fun create(
        name: String,
        type: String,
        currency: String,
        balanceMinor: Long,
        icon: String,
        color: String,
        bank: String? = null,
        last4: String? = null,
        lowThreshold: Long? = null,
        highThreshold: Long? = null,
        orderIndex: Long = 0,
        id: String = newId("acc"),
    ): String = withContext(Dispatchers.Default) {
        val now = nowMillis()
        // Arguments are bound by position, so this order must match the generated insert's
        // parameters. Swapping two same-typed values such as icon and color would still compile
        // and store them in the wrong columns.
        db.financeAccountQueries.insert(
            id,
            name,
            type,
            currency,
            balanceMinor,
            icon,
            color,
            bank,
            last4,
            lowThreshold,
            highThreshold,
            orderIndex,
            now,
            now,
        )
        id
    }

    suspend fun update(
        id: String,
        name: String,
        type: String,
        currency: String,
        icon: String,
        color: String,
        bank: String?,
        last4: String?,
        lowThreshold: Long?,
        highThreshold: Long?,
        orderIndex: Long,
    ) {
        withContext(Dispatchers.Default) {
            // The balance is left out here, and the timestamp comes before the id, following the
            // positional order of the update query.
            db.financeAccountQueries.update(
                name,
                type,
                currency,
                icon,
                color,
                bank,
                last4,
                lowThreshold,
                highThreshold,
                orderIndex,
                nowMillis(),
                id,
            )
        }
    }

    /** Overwrites the stored balance with [balanceMinor]. */
    suspend fun setBalance(id: String, balanceMinor: Long) {
        withContext(Dispatchers.Default) {
            db.financeAccountQueries.updateBalance(balanceMinor, nowMillis(), id)
        }
    }

    /** Adds [deltaMinor] to the current balance. */
    suspend fun adjustBalance(id: String, deltaMinor: Long) {
        withContext(Dispatchers.Default) {
            // The delta is signed: with a stored balance of 5000, a delta of -1200 leaves 3800,
            // and the caller does not need to read the balance first.
            db.financeAccountQueries.adjustBalance(deltaMinor, nowMillis(), id)
        }
    }

    suspend fun softDelete(id: String) {
        withContext(Dispatchers.Default) {
            val now = nowMillis()
            db.financeAccountQueries.softDelete(now, now, id)
        }
    }
}
