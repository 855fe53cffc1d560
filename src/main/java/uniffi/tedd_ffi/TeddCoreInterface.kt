/*
 * Declares the twelve operations that TeddCore implements, so callers can depend on this interface
 * instead of the native-backed class.
 */
package uniffi.tedd_ffi

interface TeddCoreInterface {
    
    fun `agentKnownStates`(): kotlin.ULong
    
    fun `appendEvent`(`userId`: kotlin.String, `eventJson`: kotlin.String): kotlin.String
    
    fun `appendReplica`(`envelopeJson`: kotlin.String): kotlin.String
    
    fun `catchUp`(): kotlin.ULong
    
    fun `coreVersion`(): kotlin.String
    
    fun `eventCount`(): kotlin.ULong
    
    fun `eventsAfter`(`after`: kotlin.ULong): List<kotlin.String>
    
    fun `leitnerIntervals`(): List<kotlin.UInt>
    
    fun `reactionsSince`(`cursor`: kotlin.ULong): FfiReactions
    
    fun `recommendation`(`timeOfDay`: kotlin.String, `fatigue`: kotlin.String, `focusStreak`: kotlin.UByte, `physicalReady`: kotlin.Boolean): FfiRecommendation
    
    fun `snapshotJson`(): kotlin.String
    
    fun `synchronize`(`transport`: EventTransport): FfiSyncReport
    
    /**
     * The empty companion gives extension functions a place to be declared on TeddCoreInterface
     * itself.
     */
    companion object
}
