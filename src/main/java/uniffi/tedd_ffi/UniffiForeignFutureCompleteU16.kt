/*
 * JNA callback receiving callbackData and a U16 result struct by value.
 */
package uniffi.tedd_ffi

internal interface UniffiForeignFutureCompleteU16 : com.sun.jna.Callback {
    public fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultU16.UniffiByValue)
}
