/*
 * Converts an FfiReaction to and from a byte buffer by handing each field to its own converter, in
 * the fixed order kind, message, offset, which read must mirror.
 */
package uniffi.tedd_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeFfiReaction: FfiConverterRustBuffer<FfiReaction> {
    override fun read(buf: ByteBuffer): FfiReaction {
        return FfiReaction(
            kind = FfiConverterString.read(buf),
            message = FfiConverterString.read(buf),
            offset = FfiConverterULong.read(buf),
        )
    }

    /**
     * The size sums the per-field estimates, so it can exceed the bytes actually written, since
     * string sizes are estimated at 3 bytes per character.
     */
    override fun allocationSize(value: FfiReaction): ULong {
        return FfiConverterString.allocationSize(value.kind) +
            FfiConverterString.allocationSize(value.message) +
            FfiConverterULong.allocationSize(value.offset)
    }

    override fun write(value: FfiReaction, buf: ByteBuffer) {
        FfiConverterString.write(value.kind, buf)
        FfiConverterString.write(value.message, buf)
        FfiConverterULong.write(value.offset, buf)
    }
}
