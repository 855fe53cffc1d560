/*
 * JNA callback receiving callbackData and an I64 result struct by value.
 */
package uniffi.tedd_ffi

internal interface UniffiForeignFutureCompleteI64 : com.sun.jna.Callback {
    public fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultI64.UniffiByValue)
}
