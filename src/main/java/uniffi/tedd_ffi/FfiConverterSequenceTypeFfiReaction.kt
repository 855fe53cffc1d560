/*
 * Serializes a list of FfiReaction as a 4-byte count followed by each reaction in
 * FfiConverterTypeFfiReaction's format.
 */
package uniffi.tedd_ffi

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeFfiReaction : FfiConverterRustBuffer<List<FfiReaction>> {
    override fun allocationSize(value: List<FfiReaction>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiReaction.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun read(buf: ByteBuffer): List<FfiReaction> {
        // The count is a signed Int. List(len) reads exactly that many reactions, and each read
        // consumes its own bytes from buf in turn. A negative count makes List throw.
        val len = buf.getInt()
        return List<FfiReaction>(len) {
            FfiConverterTypeFfiReaction.read(buf)
        }
    }

    override fun write(value: List<FfiReaction>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiReaction.write(it, buf)
        }
    }
}
