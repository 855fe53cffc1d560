/*
 * Tests CoreSession against a real core opened in a temporary folder. The tests cover facts
 * surviving a reopen, fact builders producing JSON, start filling the reaction, snapshot and
 * recommendation state, two sessions syncing through a shared in-memory journal, and a null core
 * turning every call into a no-op. The last test covers the diagnostics rows. Sessions launch
 * their work on one shared scope, and settle waits for it before assertions.
 */
package org.dortador.project.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class CoreSessionTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * The plain Job gives every session one parent, whose children are the coroutines sessions
     * launch.
     */
    private val scope = CoroutineScope(Job())

    private fun session(dir: String = tmp.newFolder().path, device: String = "android") =
        CoreSession(openTeddCore(dir, device), scope)

    /**
     * settle joins each current child of the scope, so work launched by record or start has
     * finished before asserting.
     */
    private fun settle() = runBlocking { scope.coroutineContext.job.children.forEach { it.join() } }

    @Test
    fun recordedFactIsReadBackAfterReopen() {
        val dir = tmp.newFolder().path
        val s = session(dir)
        s.record(TeddIdentity.USER_ID, CoreFacts.flashcardReviewed("fc_1", "sk_1", true))
        settle()
        assertEquals(1L, s.eventCount())
        // The first core is closed before the same folder is reopened, so the second open reads
        // what was written.
        s.bridge!!.close()

        val again = openTeddCore(dir, "android")!!
        val envelope = Json.parseToJsonElement(again.eventsAfter(0).single()).jsonObject
        assertEquals(TeddIdentity.USER_ID, envelope["user_id"]!!.jsonPrimitive.content)
        assertEquals("fc_1", envelope["event"]!!.jsonObject["carte_id"]!!.jsonPrimitive.content)
        assertEquals(emptyList<String>(), again.eventsAfter(1))
        // After one correct review, the snapshot is expected to place card fc_1 in case 2.
        assertEquals(2, parseCoreSnapshot(again.snapshotJson())!!.revisions["fc_1"]!!.case)
    }

    @Test
    fun factsWithListsAndQuotesAreJson() {
        val steps = listOf(CoreFacts.ParcoursStepFact("E1", "Bases \"1\"", true, null,
            listOf(CoreFacts.ParcoursLeafFact("t1", "Lire", 0, null))))
        val declared = Json.parseToJsonElement(CoreFacts.parcoursDeclared("sk", "Kotlin", steps)).jsonObject
        val leaf = declared["etapes"]!!.jsonArray[0].jsonObject["feuilles"]!!.jsonArray[0].jsonObject
        // A leaf given 0 minutes is expected to come out as "1".
        assertEquals("1", leaf["minutes"]!!.jsonPrimitive.content)
        assertEquals("Bases \"1\"", declared["etapes"]!!.jsonArray[0].jsonObject["titre"]!!.jsonPrimitive.content)

        val decomposed = Json.parseToJsonElement(CoreFacts.goalDecomposed("g", listOf("a" to null, "b" to 30))).jsonObject
        // Both parcels are expected at 10 minutes, whether given null or 30.
        assertEquals(listOf("10", "10"), decomposed["parcelles"]!!.jsonArray.map {
            it.jsonObject["duree_estimee_minutes"]!!.jsonPrimitive.content
        })
    }

    @Test
    fun startFillsReactionsSnapshotAndRecommendation() {
        val s = session()
        s.bridge!!.appendEvent(TeddIdentity.USER_ID, CoreFacts.habitValidated("marche"))
        s.start("morning", "low", 1, true)
        settle()
        // The event appended directly through the bridge before start is expected back as the
        // single reaction.
        assertEquals(listOf("HabitValidated"), s.reactions.value.map { it.kind })
        assertNotNull(s.snapshot.value)
        assertEquals(CoreRecommendation("focus", 25, "Une course de focus de 25 minutes"), s.recommendation.value)
        // The part of the day is the device's: 03:00 UTC is noon in Tokyo.
        val zone = java.util.TimeZone.getDefault()
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            assertEquals("afternoon", currentTimeOfDay(java.time.Instant.parse("2026-01-01T03:00:00Z").toEpochMilli()))
        } finally {
            java.util.TimeZone.setDefault(zone)
        }
    }

    /** Deux appareils partagent un journal en mémoire, rangé par curseur global. */
    private class MemoryJournal : CoreJournalTransport {
        val rows = mutableListOf<String>()

        /**
         * A row wraps a stored envelope with global_offset set to its index plus 1, so offsets
         * start at 1.
         */
        private fun row(i: Int) = "{\"global_offset\":${i + 1},\"envelope\":${rows[i]}}"

        override suspend fun fetchAfter(afterGlobalOffset: Long) =
            (afterGlobalOffset.toInt() until rows.size).map { row(it) }

        /**
         * Each published event is appended and returned as its wrapped row, carrying its new
         * offset.
         */
        override suspend fun publish(events: List<String>) = events.map { rows += it; row(rows.size - 1) }
    }

    @Test
    fun journalsMeetThroughTheTransport() = runBlocking {
        val journal = MemoryJournal()
        val phone = session(device = "phone").apply { transport = journal }
        val watch = session(device = "watch").apply { transport = journal }
        phone.recordAndRead(TeddIdentity.USER_ID, CoreFacts.goalCreated("g1", "Courir"))
        watch.recordAndRead(TeddIdentity.USER_ID, CoreFacts.focusStarted("sk", "Lire"))

        // The phone syncs first, then the watch, then the phone again, each with an exact expected
        // report. By the end both sessions hold both events.
        assertEquals(CoreSyncReport(1, 0, 1, 1), phone.syncNow())
        assertEquals(CoreSyncReport(1, 1, 1, 2), watch.syncNow())
        assertEquals(CoreSyncReport(0, 1, 1, 2), phone.syncNow())
        assertEquals(2L, phone.eventCount())
        assertEquals(2L, watch.eventCount())
    }

    @Test
    fun withoutCoreEveryCallIsANoOp() = runBlocking {
        // A folder that cannot be made: the core does not open.
        val blocked = tmp.newFile().path + "/core"
        assertNull(openTeddCore(blocked, "android"))
        val s = CoreSession(null, scope)
        s.start("morning", "low", 0, true)
        s.record(TeddIdentity.USER_ID, CoreFacts.habitValidated("marche"))
        assertNull(s.recordAndRead(TeddIdentity.USER_ID, CoreFacts.habitValidated("marche")))
        assertNull(s.syncNow())
        assertEquals(0L, s.eventCount())
        // With a null core, none of the calls above launched a coroutine on the scope.
        assertTrue(scope.coroutineContext.job.children.none())
        assertEquals("Noyau absent, mode local", CoreDiagnosticsRows().title(s.bridge))
    }

    @Test
    fun diagnosticsRowsReadTheCore() {
        val s = session()
        // Six facts are written, but recentEvents is expected to hold only five.
        repeat(6) { s.bridge!!.appendEvent(TeddIdentity.USER_ID, CoreFacts.goalMissed("g$it", "But")) }
        val rows = CoreDiagnosticsRows().apply { load(s.bridge!!) }
        assertEquals(5, rows.recentEvents.size)
        assertEquals("Noyau 0.1.0-stand-in · application 2.6.0", rows.title(s.bridge))
        // With null as the second argument, the published and received counts show "—".
        assertEquals(
            listOf("faits écrits" to "6", "rejoués" to "6", "publiés" to "—", "reçus" to "—",
                "situations apprises" to "0", "réactions" to "0"),
            rows.numbers(s, null),
        )
    }
}
