/*
 * JNA callback receiving callbackData and a RustBuffer result struct by value.
 */
package uniffi.tedd_ffi

internal interface UniffiForeignFutureCompleteRustBuffer : com.sun.jna.Callback {
    public fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultRustBuffer.UniffiByValue)
}
