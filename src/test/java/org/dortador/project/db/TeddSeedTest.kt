package org.dortador.project.db

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TeddSeedTest {
    @Test
    fun seedFillsAnEmptyDatabaseOnce() = runBlocking {
        val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
        TeddSeed.populateIfEmpty(repos)
        TeddSeed.populateIfEmpty(repos)
        assertEquals(3, repos.objectives.observeAll().first().size)
        assertEquals(5, repos.financeAccounts.observeAll().first().size)
        assertEquals(listOf("Idéation", "À faire", "En cours", "Revue", "Terminé"),
            repos.db.projectStatusQueries.selectByProject("proj_v1").executeAsList().map { it.name })
    }
}
