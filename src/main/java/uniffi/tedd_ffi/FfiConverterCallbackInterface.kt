/*
 * Turns callback objects into Long handles through one handle map per converter. Lower stores the
 * object and returns its handle, lift and read look the handle up, and drop removes the entry.
 * Inside a buffer the handle takes 8 bytes.
 */
package uniffi.tedd_ffi

import java.nio.ByteBuffer

/** @suppress */
public abstract class FfiConverterCallbackInterface<CallbackInterface: Any>: FfiConverter<CallbackInterface, Long> {
    internal val handleMap = UniffiHandleMap<CallbackInterface>()

    override fun lift(value: Long): CallbackInterface {
        return handleMap.get(value)
    }

    override fun read(buf: ByteBuffer): CallbackInterface {
        return lift(buf.getLong())
    }

    override fun lower(value: CallbackInterface): Long {
        return handleMap.insert(value)
    }

    override fun allocationSize(value: CallbackInterface) = 8UL

    override fun write(value: CallbackInterface, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }

    internal fun drop(handle: Long) {
        handleMap.remove(handle)
    }
}
