/*
 * JNA callback receiving callbackData and an I8 result struct by value.
 */
package uniffi.tedd_ffi

internal interface UniffiForeignFutureCompleteI8 : com.sun.jna.Callback {
    public fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultI8.UniffiByValue)
}
