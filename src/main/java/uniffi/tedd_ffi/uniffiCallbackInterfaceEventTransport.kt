/*
 * Lets native code call Kotlin EventTransport implementations. Each callback looks up the object
 * by handle in FfiConverterTypeEventTransport.handleMap, lifts the arguments, calls the object and
 * lowers the result into the out buffer. The four callbacks are bundled into one vtable, which
 * register hands to the library during UniffiLib's initialization. Exceptions are never thrown
 * back across the boundary: a TeddFfiException sets code 1 with the lowered error, and any other
 * exception sets code 2 with its stack trace as text.
 */
package uniffi.tedd_ffi

internal object uniffiCallbackInterfaceEventTransport {

    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Runs when the native side drops a handle and removes that handle's entry from the
            // map.
            FfiConverterTypeEventTransport.handleMap.remove(handle)
            return
        }
    }
    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            // Gives the native side a new handle for the same Kotlin object, and each such handle
            // is freed on its own.
            return FfiConverterTypeEventTransport.handleMap.clone(handle)
        }
    }
    internal object publish: UniffiCallbackInterfaceEventTransportMethod0 {
        override fun callback(`uniffiHandle`: Long,`envelopes`: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The lookup sits outside the try, so only failures in lifting, the call itself or
            // lowering are turned into status codes.
            val uniffiObj = FfiConverterTypeEventTransport.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.publish(
                    FfiConverterSequenceString.lift(envelopes),
                )
            }
            // The out buffer is written only when the call returns normally; on any exception it
            // is left untouched and only the status is set.
            val writeReturn = { value: List<String> -> uniffiOutReturn.setValue(FfiConverterSequenceString.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is TeddFfiException) {
                    // Expected error: lowered for the Rust side
                    uniffiCallStatus.code = 1
                    uniffiCallStatus.error_buf = FfiConverterTypeTeddFfiError.lower(e)
                } else {
                    // Unexpected error: reported as a panic with its stack trace
                    val message = try {
                        // Building the trace is itself guarded, and if it fails the panic is still
                        // reported, with an empty message.
                        e.stackTraceToString()
                    } catch (t: Throwable) {
                        ""
                    }
                    uniffiCallStatus.code = 2
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }
    internal object fetchAfter: UniffiCallbackInterfaceEventTransportMethod1 {
        override fun callback(`uniffiHandle`: Long,`after`: Long,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeEventTransport.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.fetchAfter(
                    FfiConverterULong.lift(after),
                )
            }
            val writeReturn = { value: List<String> -> uniffiOutReturn.setValue(FfiConverterSequenceString.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is TeddFfiException) {
                    // Expected error: lowered for the Rust side
                    uniffiCallStatus.code = 1
                    uniffiCallStatus.error_buf = FfiConverterTypeTeddFfiError.lower(e)
                } else {
                    // Unexpected error: reported as a panic with its stack trace
                    val message = try {
                        e.stackTraceToString()
                    } catch (t: Throwable) {
                        ""
                    }
                    uniffiCallStatus.code = 2
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }
    /**
     * Held in a field of this object, so the struct and the callbacks it points to stay reachable
     * for as long as the object does.
     */
    internal var vtable = UniffiVTableCallbackInterfaceEventTransport.UniffiByValue(
        uniffiFree,
        uniffiClone,
        publish,
        fetchAfter,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_tedd_ffi_fn_init_callback_vtable_eventtransport(vtable)
    }

}
