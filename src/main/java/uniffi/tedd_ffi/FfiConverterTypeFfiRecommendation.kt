/*
 * Converts an FfiRecommendation to and from a byte buffer as action, minutes and label, each
 * handled by its own converter in that fixed order.
 */
package uniffi.tedd_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeFfiRecommendation: FfiConverterRustBuffer<FfiRecommendation> {
    override fun read(buf: ByteBuffer): FfiRecommendation {
        // Named arguments are evaluated as written, top to bottom, so this order must match the
        // order in write.
        return FfiRecommendation(
            action = FfiConverterString.read(buf),
            minutes = FfiConverterUInt.read(buf),
            label = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: FfiRecommendation): ULong {
        return FfiConverterString.allocationSize(value.action) +
            FfiConverterUInt.allocationSize(value.minutes) +
            FfiConverterString.allocationSize(value.label)
    }

    override fun write(value: FfiRecommendation, buf: ByteBuffer) {
        FfiConverterString.write(value.action, buf)
        FfiConverterUInt.write(value.minutes, buf)
        FfiConverterString.write(value.label, buf)
    }
}
