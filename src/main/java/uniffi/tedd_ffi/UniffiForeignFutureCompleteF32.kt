/*
 * JNA callback receiving callbackData and an F32 result struct by value.
 */
package uniffi.tedd_ffi

internal interface UniffiForeignFutureCompleteF32 : com.sun.jna.Callback {
    public fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultF32.UniffiByValue)
}
