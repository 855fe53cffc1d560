/*
 * JNA callback receiving callbackData and a U8 result struct by value.
 */
package uniffi.tedd_ffi

internal interface UniffiForeignFutureCompleteU8 : com.sun.jna.Callback {
    public fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultU8.UniffiByValue)
}
