package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.Finance_transaction
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

class FinanceTransactionRepository(private val db: TeddDatabase) {

    /**
     * These flows re-query and emit again whenever the table changes. Rows are mapped on the IO
     * dispatcher.
     */
    fun observeAll(): Flow<List<Finance_transaction>> =
        db.financeTransactionQueries.selectAll().asFlow().mapToList(Dispatchers.IO)

    fun observeBetween(fromIso: String, toIso: String): Flow<List<Finance_transaction>> =
        db.financeTransactionQueries.selectBetween(fromIso, toIso).asFlow().mapToList(Dispatchers.IO)

    fun observeByAccount(accountId: String): Flow<List<Finance_transaction>> =
        db.financeTransactionQueries.selectByAccount(accountId).asFlow().mapToList(Dispatchers.IO)

    /**
     * Record a transaction and re-sync the affected account(s) balance(s).
     * Income adds to the account; expenses subtract; transfers move from one
     * account to another. Any other type leaves account balances alone.
     */
    suspend fun create(
        date: String,
        accountId: String,
        toAccountId: String?,
        category: String?,
        type: String,
        amount: Long,
        note: String?,
        fundId: String? = null,
        accountRepository: FinanceAccountRepository,
        id: String = newId("tx"),
    ): String = withContext(Dispatchers.IO) {
        // The creation and update times start equal.
        val now = nowMillis()
        db.financeTransactionQueries.insert(
            id, date, accountId, toAccountId, category, type, amount, note, fundId, now, now,
        )
        applyEffects(type, accountId, toAccountId, amount, fundId, accountRepository, +1)
        id
    }

    /** Stores the verdict for a single transaction. */
    suspend fun setVerdict(id: String, verdict: String) = withContext(Dispatchers.IO) {
        db.financeTransactionQueries.updateVerdict(verdict, nowMillis(), id)
    }

    /**
     * Edit a transaction in place. Reverses the old effect on the balance(s),
     * updates the row, then re-applies the new effect — so amount, account,
     * destination, and type all reconcile in one step.
     */
    suspend fun update(
        transaction: Finance_transaction,
        date: String,
        accountId: String,
        toAccountId: String?,
        category: String?,
        type: String,
        amount: Long,
        note: String?,
        fundId: String?,
        accountRepository: FinanceAccountRepository,
    ) = withContext(Dispatchers.IO) {
        // Reverse the old effect using the stored row's own values, before the row is overwritten.
        // A move from account A to B with a new amount thus credits A by the old amount and then
        // charges B the new one.
        applyEffects(
            transaction.type, transaction.account_id, transaction.to_account_id,
            transaction.amount, transaction.fund_id, accountRepository, -1,
        )
        db.financeTransactionQueries.update(
            date, accountId, toAccountId, category, type, amount, note, fundId, nowMillis(), transaction.id,
        )
        applyEffects(type, accountId, toAccountId, amount, fundId, accountRepository, +1)
    }

    /** Soft-delete + reverse the balance effect. */
    suspend fun softDelete(transaction: Finance_transaction, accountRepository: FinanceAccountRepository) =
        withContext(Dispatchers.IO) {
            val now = nowMillis()
            // The same timestamp is used for both time values, and the balance is reversed from
            // the row as it was passed in.
            db.financeTransactionQueries.softDelete(now, now, transaction.id)
            applyEffects(
                transaction.type, transaction.account_id, transaction.to_account_id,
                transaction.amount, transaction.fund_id, accountRepository, -1,
            )
        }

    /**
     * sign is +1 to apply a transaction and -1 to reverse it. Reversing an expense of 500 adjusts
     * the account by +500, which undoes the original -500.
     */
    private suspend fun applyEffects(
        type: String,
        accountId: String,
        toAccountId: String?,
        amount: Long,
        fundId: String?,
        accountRepository: FinanceAccountRepository,
        sign: Int,
    ) {
        val s = sign.toLong()
        when (type) {
            "income" -> accountRepository.adjustBalance(accountId, amount * s)
            "expense" -> accountRepository.adjustBalance(accountId, -amount * s)
            "transfer" -> {
                accountRepository.adjustBalance(accountId, -amount * s)
                // A transfer with no destination only debits the source account. Reversing it only
                // credits the source back.
                if (toAccountId != null) accountRepository.adjustBalance(toAccountId, amount * s)
            }
            // Any other type leaves account balances unchanged.
        }
    }
}
