/*
 * JNA callback that takes a handle and returns a handle.
 */
package uniffi.tedd_ffi

internal interface UniffiCallbackInterfaceClone : com.sun.jna.Callback {
    @Throws(InternalException::class)
    public fun `callback`(`handle`: Long) : Long
}
