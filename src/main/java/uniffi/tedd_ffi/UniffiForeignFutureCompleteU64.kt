/*
 * JNA callback receiving callbackData and a U64 result struct by value.
 */
package uniffi.tedd_ffi

internal interface UniffiForeignFutureCompleteU64 : com.sun.jna.Callback {
    public fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultU64.UniffiByValue)
}
