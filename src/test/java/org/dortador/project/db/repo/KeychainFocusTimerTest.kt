/*
 * Robolectric tests for three repositories: keychains with their items, recorded focus sessions,
 * and the shared timer state row. Keychains and items get order indexes in creation order. The
 * timer test runs start, pause, resume and stop in sequence and reads the single current row after
 * each step, checking how paused time is counted and which fields survive stop.
 */
package org.dortador.project.db.repo

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeychainFocusTimerTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val db = repos.db
    private val keychains = repos.keychains
    private val focusSessions = repos.focusSessions
    private val timerState = repos.timerState

    @Test
    fun keychainsAndTheirItems() = runBlocking {
        // The name is trimmed to "Personnel". The first keychain gets order index 0 and the icon
        // "lock", as the assertions show.
        val perso = keychains.createKeychain(" Personnel ", "wrapped", "argon2id")
        val travail = keychains.createKeychain("Travail", "w2", "argon2id")
        // Renaming changes only the name; Bureau keeps order index 1.
        keychains.renameKeychain(travail, "Bureau")
        val kc = keychains.observeKeychains().first()
        assertEquals(listOf(Triple("Personnel", 0L, "argon2id"), Triple("Bureau", 1L, "argon2id")),
            kc.map { Triple(it.name, it.order_index, it.kdf) })
        assertEquals("wrapped" to "lock", kc.first().let { it.wrapped_key to it.icon })
        val first = keychains.createItem(perso, "c1")
        keychains.createItem(perso, "c2")
        keychains.updateItem(first, "c1 bis")
        // Items are numbered 0, 1 in creation order, and updateItem changes the payload without
        // moving the item.
        assertEquals(listOf("c1 bis" to 0L, "c2" to 1L), keychains.observeItems(perso).first().map { it.payload to it.order_index })
        keychains.deleteItem(first)
        assertEquals(listOf("c2"), keychains.observeItems(perso).first().map { it.payload })
        keychains.deleteKeychain(perso)
        // Deleting a keychain removes it from the list, and its items are no longer observed
        // either.
        assertEquals(listOf(travail), keychains.observeKeychains().first().map { it.id })
        assertTrue(keychains.observeItems(perso).first().isEmpty())
    }

    @Test
    fun focusSessionsRecordAndNote() = runBlocking {
        // Arguments are start 1,000, end 1,500,000, 25 focus minutes, 0 break minutes, 1 pomodoro
        // and no task. The note " " is stored exactly as given.
        val id = focusSessions.record(1_000, 1_500_000, 25, 0, 1, null, skillId = "sk", note = " ")
        // The window 0–2,000 includes the session that starts at 1,000.
        val row = focusSessions.observeBetween(0, 2_000).first().single()
        assertEquals(listOf<Any?>(25L, 0L, 1L, null, "sk", " "),
            listOf(row.focus_minutes, row.break_minutes, row.pomodoros, row.task_id, row.skill_id, row.note))
        focusSessions.setNote(id, "  ")
        // Unlike record, setNote turns a blank note into null.
        assertNull(focusSessions.observeAll().first().single().note)
        focusSessions.softDelete(id)
        assertTrue(focusSessions.observeAll().first().isEmpty())
    }

    @Test
    fun sharedTimerStartPauseResumeStop() = runBlocking {
        // Arguments are planned minutes, item id, skill id and device name.
        timerState.start(25, "item", "sk", "Pixel")
        val started = timerState.current()!!
        assertEquals(listOf<Any?>(1L, 25L, "item", "sk", "Pixel", null, 0L), started.let {
            listOf(it.running, it.planned_minutes, it.item_id, it.skill_id, it.device, it.paused_at, it.paused_accum_ms) })
        timerState.pause()
        val pausedAt = timerState.current()!!.paused_at
        assertNotNull(pausedAt)
        // The sleep makes sure some paused time passes before resume.
        Thread.sleep(20)
        timerState.pause()
        // A second pause while already paused leaves paused_at unchanged.
        assertEquals(pausedAt, timerState.current()!!.paused_at)
        timerState.resume()
        val resumed = timerState.observe().first()!!
        assertNull(resumed.paused_at)
        // resume adds the paused interval (at least the 20 ms slept) to paused_accum_ms and clears
        // paused_at.
        assertTrue(resumed.paused_accum_ms >= 20)
        // resume does not move started_at, so the elapsed time is later found by subtracting
        // paused_accum_ms.
        assertEquals(started.started_at, resumed.started_at)
        timerState.setPlannedMinutes(50)
        timerState.stop()
        val stopped = timerState.current()!!
        // stop keeps the row and clears the running state, item and paused time, but keeps the
        // planned minutes (now 50) and the device.
        assertEquals(listOf<Any?>(0L, null, 50L, null, 0L, "Pixel"),
            listOf(stopped.running, stopped.started_at, stopped.planned_minutes, stopped.item_id, stopped.paused_accum_ms, stopped.device))
    }
}
