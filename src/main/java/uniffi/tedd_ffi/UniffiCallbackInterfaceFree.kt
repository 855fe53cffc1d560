package uniffi.tedd_ffi

/**
 * Native code calls this once it no longer holds the handle of a Kotlin callback object.
 */
internal interface UniffiCallbackInterfaceFree : com.sun.jna.Callback {
    public fun `callback`(`handle`: Long)
}
