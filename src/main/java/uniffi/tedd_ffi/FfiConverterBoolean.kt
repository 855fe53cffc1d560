/*
 * Converts a Boolean to and from one FFI byte, both for direct values and for values inside a
 * buffer.
 */
package uniffi.tedd_ffi

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterBoolean : FfiConverter<kotlin.Boolean, kotlin.Byte> {
    override fun lift(value: kotlin.Byte): kotlin.Boolean {
        // Any nonzero byte lifts to true, so 2 or -1 read as true; only 0 is false.
        return value.toInt() != 0
    }

    override fun read(buf: ByteBuffer): kotlin.Boolean {
        return lift(buf.get())
    }

    override fun lower(value: kotlin.Boolean): kotlin.Byte {
        return if (value) 1.toByte() else 0.toByte()
    }

    override fun allocationSize(value: kotlin.Boolean): ULong = 1UL

    override fun write(value: kotlin.Boolean, buf: ByteBuffer) {
        buf.put(lower(value))
    }
}
