package org.dortador.project.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.dortador.project.sync.SupabaseRemoteStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import stubs.supabase.SupabaseStub

class SupabaseJournalTransportTest {
    @get:Rule val tmp = TemporaryFolder()
    private val stub = SupabaseStub(KEY).start()

    @After fun stop() = stub.stop()

    private fun core(device: String) = CoreSession(openTeddCore(tmp.newFolder().path, device), CoroutineScope(Job())).apply {
        transport = SupabaseJournalTransport(SupabaseRemoteStore.createClient(stub.url, KEY), TeddIdentity.USER_ID)
    }

    @Test
    fun twoCoresExchangeTheirJournalsThroughTeddEvent() = runBlocking {
        val phone = core("phone")
        val watch = core("watch")
        phone.recordAndRead(TeddIdentity.USER_ID, CoreFacts.goalCreated("g1", "Courir"))
        watch.recordAndRead(TeddIdentity.USER_ID, CoreFacts.focusStarted("sk", "Lire"))

        assertEquals(CoreSyncReport(1, 0, 1, 1), phone.syncNow())
        assertEquals(CoreSyncReport(1, 1, 1, 2), watch.syncNow())
        assertEquals(CoreSyncReport(0, 1, 1, 2), phone.syncNow())
        assertEquals(2L, watch.eventCount())
        assertEquals(listOf("1", "2"), stub.rows("tedd_event").map { it["global_offset"].toString() })
    }

    private companion object {
        const val KEY = "eyJhbGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9.eyJyb2xlIjoiYW5vbiIsImV4cCI6NDEwMjQ0NDgwMH0.c3RhbmQtaW4"
    }
}
