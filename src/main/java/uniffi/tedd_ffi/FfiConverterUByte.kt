package uniffi.tedd_ffi

import java.nio.ByteBuffer

/**
 * Converts by reinterpreting bits, so byte -1 lifts to 255u and 255u lowers back to -1. It takes
 * one byte in a buffer.
 */
public object FfiConverterUByte: FfiConverter<UByte, Byte> {
    override fun lift(value: Byte): UByte = value.toUByte()

    override fun read(buf: ByteBuffer): UByte = lift(buf.get())

    override fun lower(value: UByte): Byte = value.toByte()

    override fun allocationSize(value: UByte) = 1UL

    override fun write(value: UByte, buf: ByteBuffer) {
        buf.put(value.toByte())
    }
}
