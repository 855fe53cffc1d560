/*
 * Serializes a string list as a 4-byte count followed by each string in FfiConverterString's
 * format. Read takes them back in the same order.
 */
package uniffi.tedd_ffi

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceString : FfiConverterRustBuffer<List<kotlin.String>> {
    override fun allocationSize(value: List<kotlin.String>): ULong {
        val sizeForLength = 4UL
        // For example, two strings needing 6 and 9 bytes give a total of 4 + 6 + 9 = 19.
        val sizeForItems = value.map { FfiConverterString.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun read(buf: ByteBuffer): List<kotlin.String> {
        val len = buf.getInt()
        return List<kotlin.String>(len) {
            FfiConverterString.read(buf)
        }
    }

    override fun write(value: List<kotlin.String>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterString.write(it, buf)
        }
    }
}
