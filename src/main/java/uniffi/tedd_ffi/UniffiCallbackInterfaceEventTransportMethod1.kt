/*
 * JNA callback taking a handle and a Long after value. It writes a buffer and a status.
 */
package uniffi.tedd_ffi

internal interface UniffiCallbackInterfaceEventTransportMethod1 : com.sun.jna.Callback {
    public fun `callback`(`uniffiHandle`: Long, `after`: Long, `uniffiOutReturn`: RustBuffer, uniffiCallStatus: UniffiRustCallStatus)
}
