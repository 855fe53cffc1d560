package uniffi.tedd_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeTeddFfiError : FfiConverterRustBuffer<TeddFfiException> {
    override fun read(buf: ByteBuffer): TeddFfiException {

        // Tag 1 is Storage and 2 is Format, matching write. Any other tag throws instead of being
        // guessed at.
        return when(buf.getInt()) {
            1 -> TeddFfiException.Storage(
                FfiConverterString.read(buf)
            )
            2 -> TeddFfiException.Format(
                FfiConverterString.read(buf)
            )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Storage with detail "disk" reserves 4 + 4 + 4 * 3 = 20 bytes; the string part is an upper
     * bound.
     */
    override fun allocationSize(value: TeddFfiException): ULong {
        return when(value) {
            is TeddFfiException.Storage -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.detail)
            )
            is TeddFfiException.Format -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.detail)
            )
        }
    }

    override fun write(value: TeddFfiException, buf: ByteBuffer) {
        when(value) {
            is TeddFfiException.Storage -> {
                // Tags start at 1, not 0; read maps them back by the same numbers.
                buf.putInt(1)
                FfiConverterString.write(value.detail, buf)
            }
            is TeddFfiException.Format -> {
                buf.putInt(2)
                FfiConverterString.write(value.detail, buf)
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }

}
