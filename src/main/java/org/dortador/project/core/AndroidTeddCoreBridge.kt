/*
 * Adapts TeddCore to the TeddCoreBridge interface, forwarding each call and converting the core's
 * unsigned integers to Kotlin's signed Int and Long, with results wrapped in the bridge's own data
 * classes. Only synchronize suspends: it runs the blocking core call on Dispatchers.IO and hands
 * the core a BlockingTransport.
 */
package org.dortador.project.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.tedd_ffi.TeddCore

/** Real FFI bridge. */
internal class AndroidTeddCoreBridge(
    private val core: TeddCore,
) : TeddCoreBridge {

    override fun coreVersion(): String = core.coreVersion()

    override fun recommendation(timeOfDay: String, fatigue: String, focusStreak: Int, physicalReady: Boolean): CoreRecommendation {
        // toUByte keeps only the low 8 bits, so a streak of 300 arrives as 44 and -1 as 255.
        val r = core.recommendation(timeOfDay, fatigue, focusStreak.toUByte(), physicalReady)
        return CoreRecommendation(r.action, r.minutes.toInt(), r.label)
    }

    /**
     * ULong.toLong reinterprets the bits, so counts above Long.MAX_VALUE come back negative.
     */
    override fun eventCount(): Long = core.eventCount().toLong()

    override fun eventsAfter(after: Long): List<String> =
        core.eventsAfter(after.toULong())

    override fun appendEvent(userId: String, eventJson: String): String =
        core.appendEvent(userId, eventJson)

    override fun appendReplica(envelopeJson: String): String =
        core.appendReplica(envelopeJson)

    override fun snapshotJson(): String = core.snapshotJson()

    override fun agentKnownStates(): Long = core.agentKnownStates().toLong()

    override fun leitnerIntervals(): List<Int> =
        core.leitnerIntervals().map { it.toInt() }

    override fun catchUp(): Long = core.catchUp().toLong()

    override fun reactionsSince(cursor: Long): CoreReactions {
        val r = core.reactionsSince(cursor.toULong())
        // Returns the reactions together with the cursor value reported by the core for this read.
        return CoreReactions(r.reactions.map { it.toReaction() }, r.cursor.toLong())
    }

    // Pont bloquant → exécuté sur Dispatchers.IO (withContext) : ne bloque
    // jamais l'UI thread.
    override suspend fun synchronize(transport: CoreJournalTransport): CoreSyncReport {
        val r = withContext(Dispatchers.IO) {
            core.synchronize(BlockingTransport(transport))
        }
        // Counts are narrowed to Int and offsets to Long by the same bit-keeping conversions.
        return CoreSyncReport(r.pushed.toInt(), r.pulled.toInt(), r.pushedLocalOffset.toLong(), r.lastGlobalOffset.toLong())
    }

    override fun close() = core.close()
}
