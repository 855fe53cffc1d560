/*
 * Converts an FfiSyncReport to and from a byte buffer as the UInt counts pushed and pulled, then
 * the ULong offsets pushedLocalOffset and lastGlobalOffset, always in that order.
 */
package uniffi.tedd_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeFfiSyncReport: FfiConverterRustBuffer<FfiSyncReport> {
    override fun read(buf: ByteBuffer): FfiSyncReport {
        return FfiSyncReport(
            pushed = FfiConverterUInt.read(buf),
            pulled = FfiConverterUInt.read(buf),
            pushedLocalOffset = FfiConverterULong.read(buf),
            lastGlobalOffset = FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: FfiSyncReport): ULong {
        return FfiConverterUInt.allocationSize(value.pushed) +
            FfiConverterUInt.allocationSize(value.pulled) +
            FfiConverterULong.allocationSize(value.pushedLocalOffset) +
            FfiConverterULong.allocationSize(value.lastGlobalOffset)
    }

    /**
     * No field tags are written, so swapping two fields of the same type here would put their
     * values into the wrong fields on read.
     */
    override fun write(value: FfiSyncReport, buf: ByteBuffer) {
        FfiConverterUInt.write(value.pushed, buf)
        FfiConverterUInt.write(value.pulled, buf)
        FfiConverterULong.write(value.pushedLocalOffset, buf)
        FfiConverterULong.write(value.lastGlobalOffset, buf)
    }
}
