/*
 * JNA callback receiving callbackData and a Void result struct by value.
 */
package uniffi.tedd_ffi

internal interface UniffiForeignFutureCompleteVoid : com.sun.jna.Callback {
    public fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultVoid.UniffiByValue)
}
