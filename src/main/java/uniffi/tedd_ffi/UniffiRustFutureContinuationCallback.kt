package uniffi.tedd_ffi

/**
 * Native code wakes a polled future through this, passing back the poll's callbackData.
 */
internal interface UniffiRustFutureContinuationCallback : com.sun.jna.Callback {
    public fun `callback`(`data`: Long, `pollResult`: Byte)
}
