/*
 * JNA callback receiving callbackData and a U32 result struct by value.
 */
package uniffi.tedd_ffi

internal interface UniffiForeignFutureCompleteU32 : com.sun.jna.Callback {
    public fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultU32.UniffiByValue)
}
