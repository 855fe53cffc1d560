/*
 * JNA callback receiving callbackData and an I16 result struct by value.
 */
package uniffi.tedd_ffi

internal interface UniffiForeignFutureCompleteI16 : com.sun.jna.Callback {
    public fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultI16.UniffiByValue)
}
