package org.dortador.project.core

/**
 * Pont Kotlin → cœur Rust (UniFFI).
 */
interface TeddCoreBridge {
    // --- Identité du processeur ---
    fun coreVersion(): String
    fun close()

    // --- Écriture du journal ---
    /** Ajoute un événement ; retourne l'enveloppe JSON. */
    fun appendEvent(userId: String, eventJson: String): String

    // --- Lecture de la projection ---
    fun eventsAfter(after: Long): List<String>
    fun eventCount(): Long
    fun leitnerIntervals(): List<Int>
    fun agentKnownStates(): Long
    fun reactionsSince(cursor: Long): CoreReactions
    fun recommendation(
        timeOfDay: String,
        fatigue: String,
        focusStreak: Int,
        physicalReady: Boolean,
    ): CoreRecommendation
    fun snapshotJson(): String

    // --- Synchronisation via le transport ---
    /** Synchronise le journal local avec le transport. */
    suspend fun synchronize(transport: CoreJournalTransport): CoreSyncReport
    /** Applique une enveloppe reçue d'un autre appareil. */
    fun appendReplica(envelopeJson: String): String
    fun catchUp(): Long
}
