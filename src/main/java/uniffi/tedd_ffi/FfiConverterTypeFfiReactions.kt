/*
 * Converts FfiReactions by writing its reaction list through FfiConverterSequenceTypeFfiReaction
 * and then the ULong cursor, and reads them back in that same order.
 */
package uniffi.tedd_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeFfiReactions: FfiConverterRustBuffer<FfiReactions> {
    override fun read(buf: ByteBuffer): FfiReactions {
        // The cursor is read only after every element of the list has been taken from the buffer.
        return FfiReactions(
            reactions = FfiConverterSequenceTypeFfiReaction.read(buf),
            cursor = FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: FfiReactions): ULong {
        return FfiConverterSequenceTypeFfiReaction.allocationSize(value.reactions) +
            FfiConverterULong.allocationSize(value.cursor)
    }

    override fun write(value: FfiReactions, buf: ByteBuffer) {
        FfiConverterSequenceTypeFfiReaction.write(value.reactions, buf)
        FfiConverterULong.write(value.cursor, buf)
    }
}
