/*
 * Processes each expense list whose reset is due as of today. Lists in recreate mode are archived
 * first, and then each list has its items reset and its next reset date advanced. A single mutex
 * makes concurrent runDue calls run one after another, and the work runs on Dispatchers.Default.
 */
package org.dortador.project.finance

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.dortador.project.db.DateMath
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.TeddRepositories

object FinanceScheduler {
    // Sérialise l'exécution des resets.
    private val runMutex = Mutex()

    suspend fun runDue(
        repos: TeddRepositories,
        today: String = TODAY_ISO,
    ) {
        runMutex.withLock {
            withContext(Dispatchers.Default) {
                runDueResets(repos, today)
            }
        }
    }

    private suspend fun runDueResets(repos: TeddRepositories, today: String) {
        for (list in repos.db.expenseListQueries.selectDueReset(today).executeAsList()) {
            if (list.reset_mode == "recreate") {
                // The list is reread by id and archived under its old next_reset_date. If the
                // reread finds nothing, archiving is skipped but the reset still happens.
                repos.db.expenseListQueries.selectById(list.id).executeAsOneOrNull()
                    ?.let { source ->
                        repos.expenseLists.archiveSnapshot(source, list.next_reset_date)
                    }
            }
            repos.expenseLists.resetItems(list.id)
            repos.expenseLists.advanceReset(
                list.id,
                today,
                DateMath.nextAfter(list.next_reset_date, today, list.recurrence),
            )
        }
    }
}
