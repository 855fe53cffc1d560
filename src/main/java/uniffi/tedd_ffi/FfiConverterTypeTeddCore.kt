/*
 * Passes a TeddCore as a Long handle: lower and write use uniffiCloneHandle, and lift and read
 * wrap a received handle in a new TeddCore.
 */
package uniffi.tedd_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeTeddCore: FfiConverter<TeddCore, Long> {
    override fun lower(value: TeddCore): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): TeddCore {
        return TeddCore(UniffiWithHandle, value)
    }

    /**
     * Eight bytes is the size of the Long that write puts.
     */
    override fun allocationSize(value: TeddCore) = 8UL

    override fun write(value: TeddCore, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }

    override fun read(buf: ByteBuffer): TeddCore {
        return lift(buf.getLong())
    }
}
