package org.dortador.project.db

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TeddDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun open() = createTeddDatabase(DatabaseDriverFactory(context))

    @Test
    fun newInstallCreatesEveryTableAndReopenKeepsRows() {
        val db = open()
        db.financeAccountQueries.insert("acc_1", "Cash", "cash", "XOF", 500, "wallet", "#000",
            null, null, null, null, 0, 1, 1)
        val names = mutableListOf<String>()
        DatabaseDriverFactory(context).createDriver().executeQuery(null,
            "SELECT name FROM sqlite_master WHERE type = 'table'", { c ->
                while (c.next().value) names += c.getString(0)!!
                app.cash.sqldelight.db.QueryResult.Unit
            }, 0)
        val expected = listOf("account", "app_preference", "sync_cursor", "server_id_map",
            "user_profile", "organization", "category", "objective", "objective_progress_history",
            "objective_reflection", "milestone", "project", "projectStatus", "task", "notebook",
            "note", "focus_session", "pomodoro_session", "pomodoro_item", "pomodoro_check",
            "timer_state", "finance_account", "finance_category", "finance_transaction",
            "expense_list", "expense_list_item", "asset", "asset_valuation", "skill", "flashcard",
            "craving_observation", "keychain", "keychain_item", "parcours_step", "competence_family",
            "competence", "competence_criterion", "portfolio_piece", "portfolio_piece_competence",
            "mind_map", "mind_map_node", "mind_map_node_note", "review_card", "review_log",
            "activity_session", "finance_trigger", "finance_trigger_leg", "blog_article")
        assertTrue((expected - names.toSet()).toString(), names.containsAll(expected))

        val again = open()
        assertEquals(500L, again.financeAccountQueries.selectById("acc_1").executeAsOne().balance)
        // Every query of every table runs against the reopened schema.
        again.taskQueries.selectAll().executeAsList()
        again.skillQueries.selectAll().executeAsList()
        again.expenseListQueries.selectAll().executeAsList()
        again.focusSessionQueries.selectAll().executeAsList()
        again.userProfileQueries.selectDirty().executeAsList()
    }

    @Test
    fun writeNotifiesFlowOfSameTable() = runBlocking {
        val db = open()
        val emissions = Channel<Int>(Channel.UNLIMITED)
        val job = launch(Dispatchers.IO) {
            db.financeAccountQueries.selectAll().asFlow().mapToList(Dispatchers.IO)
                .collect { emissions.send(it.size) }
        }
        withTimeout(10_000) {
            // The first list is read once the listener is in place.
            assertEquals(0, emissions.receive())
            db.financeAccountQueries.insert("acc_2", "Bank", "bank", "XOF", 0, "bank", "#111",
                "UBA", "1234", 10, 900, 1, 2, 2)
            assertEquals(1, emissions.receive())
        }
        job.cancel()
    }

    @Test
    fun financeAccountQueriesRoundTrip() {
        val q = open().financeAccountQueries
        q.insert("a", "Main", "bank", "XOF", 1000, "bank", "#222", "Ecobank", "4821", 100, null, 0, 10, 10)
        q.adjustBalance(-250, 20, "a")
        q.update("Main 2", "bank", "EUR", "card", "#333", null, null, null, 5000, 3, 30, "a")
        val row = q.selectById("a").executeAsOne()
        assertEquals(listOf<Any?>("Main 2", "EUR", 750L, null, 5000L, 30L),
            listOf(row.name, row.currency, row.balance, row.low_threshold, row.high_threshold, row.updated_at))
        assertEquals(listOf("a"), q.selectDirty().executeAsList().map { it.id })
        q.markSynced(40, "a", 30)
        assertTrue(q.selectDirty().executeAsList().isEmpty())
        q.softDelete(50, 50, "a")
        assertNull(q.selectById("a").executeAsOneOrNull())
        assertEquals(1L, q.selectByIdAnyState("a").executeAsOne().is_deleted)
        assertEquals(listOf("a"), q.selectDirty().executeAsList().map { it.id })
        q.restore(60, "a")
        assertEquals(1, q.selectAll().executeAsList().size)
    }

    @Test
    fun flashcardQueriesRoundTrip() {
        val q = open().flashcardQueries
        q.insert("c", null, "Q", "A", null, 1, "2026-01-01", null, 0, 0, 0, 10, 10)
        q.review(3, "2026-01-05", "2026-01-01", 1, 0, 20, "c")
        val row = q.selectAll().executeAsList().single()
        assertEquals(listOf<Any?>(3L, "2026-01-05", "2026-01-01", 1L), listOf(row.box, row.due_date, row.last_review, row.reviews))
        q.markSynced(25, "c", 20)
        assertTrue(q.selectDirty().executeAsList().isEmpty())
        q.softDelete(30, 30, "c")
        assertTrue(q.selectAll().executeAsList().isEmpty())
        assertEquals(listOf("c"), q.selectDirty().executeAsList().map { it.id })
    }

    @Test
    fun objectiveReflectionQueriesRoundTrip() {
        val q = open().objectiveReflectionQueries
        q.insert("r1", "o", 1, "trop ambitieux", "2026-03-01", 10, 10)
        q.insert("r2", "o", 2, "mieux", null, 11, 11)
        q.insert("r3", "other", 1, "x", null, 12, 12)
        assertEquals(listOf(1L, 2L), q.selectByObjective("o").executeAsList().map { it.attempt })
        q.markSynced(20, "r1", 10)
        assertEquals(listOf("r2", "r3"), q.selectDirty().executeAsList().map { it.id }.sorted())
        q.softDelete(30, 30, "r2")
        assertEquals(listOf("r1"), q.selectByObjective("o").executeAsList().map { it.id })
        assertEquals(1L, q.selectByIdAnyState("r2").executeAsOne().is_deleted)
    }
}
