/*
 * JNA callback receiving callbackData and an I32 result struct by value.
 */
package uniffi.tedd_ffi

internal interface UniffiForeignFutureCompleteI32 : com.sun.jna.Callback {
    public fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultI32.UniffiByValue)
}
