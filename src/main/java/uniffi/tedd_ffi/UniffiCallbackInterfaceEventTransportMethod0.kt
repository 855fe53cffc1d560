/*
 * JNA callback taking a handle and an envelopes buffer. It writes into an out buffer and a call
 * status.
 */
package uniffi.tedd_ffi

internal interface UniffiCallbackInterfaceEventTransportMethod0 : com.sun.jna.Callback {
    public fun `callback`(`uniffiHandle`: Long, `envelopes`: RustBuffer.ByValue, `uniffiOutReturn`: RustBuffer, uniffiCallStatus: UniffiRustCallStatus)
}
