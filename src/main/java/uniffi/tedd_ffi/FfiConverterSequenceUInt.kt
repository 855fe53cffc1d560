/*
 * Encodes a List<UInt> as an Int element count followed by each element written through
 * FfiConverterUInt, and reads that layout back in the same order.
 */
package uniffi.tedd_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceUInt: FfiConverterRustBuffer<List<UInt>> {
    override fun read(buf: ByteBuffer): List<UInt> {
        val len = buf.getInt()
        return List<UInt>(len) {
            FfiConverterUInt.read(buf)
        }
    }

    /**
     * The 4 bytes hold the Int count that write puts first.
     */
    override fun allocationSize(value: List<UInt>): ULong =
        4UL + value.map { 
            FfiConverterUInt.allocationSize(it)
        }.sum()

    override fun write(value: List<UInt>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterUInt.write(it, buf)
        }
    }
}
