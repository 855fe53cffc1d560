/*
 * JNA callback receiving callbackData and an F64 result struct by value.
 */
package uniffi.tedd_ffi

internal interface UniffiForeignFutureCompleteF64 : com.sun.jna.Callback {
    public fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultF64.UniffiByValue)
}
