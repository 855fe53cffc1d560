/*
 * Runs as a SQLDelight transaction body. It hands each remote row, in list order, to
 * engine.applyRemoteRow for a single entity, so the whole batch is applied inside the caller's
 * transaction.
 */
package org.dortador.project.sync

import app.cash.sqldelight.TransactionWithoutReturn

/** Applique des lignes distantes à une entité, dans une transaction. */
class TransactionRowWriter(
    private val rows: List<RemoteRow>,
    private val engine: SqlDelightSyncEngine,
    private val entity: EntityKind,
    extra: Long,
    private val kind: Int,
) : (TransactionWithoutReturn) -> Unit {
    override fun invoke(transaction: TransactionWithoutReturn) {
        when (kind) {
            0 -> for (row in rows) engine.applyRemoteRow(entity, row)
            else -> for (row in rows) engine.applyRemoteRow(entity, row)
        }
    }
}
