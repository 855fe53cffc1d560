/*
 * Passes a direct ByteBuffer to Rust as a borrowed pointer and length, without copying the bytes.
 * Lowering is the only supported direction. Lift, read, write and allocationSize all throw, so
 * this type works only as a top-level call argument and never inside a RustBuffer.
 */
package uniffi.tedd_ffi

import com.sun.jna.Native
import java.nio.ByteBuffer

/**
 * @suppress
 *
 * Zero-copy borrowed-bytes converter for `&[u8]` in Rust arguments.
 *
 * Only direct buffers are accepted, so their JNA pointer can be handed
 * straight to Rust without copying the payload.
 */
public object FfiConverterByRefBytes : FfiConverter<ByteBuffer, ForeignBytes.ByValue> {
    override fun lift(value: ForeignBytes.ByValue): ByteBuffer =
        throw IllegalStateException(
            "ByRef bytes cannot be lifted: zero-copy &[u8] only flows foreign->Rust",
        )

    override fun read(buf: ByteBuffer): ByteBuffer =
        throw IllegalStateException(
            "ByRef bytes cannot be read from a buffer: zero-copy &[u8] is only supported in " +
                "argument position, not nested in records/options/etc.",
        )

    override fun allocationSize(value: ByteBuffer): ULong =
        throw IllegalStateException(
            "ByRef bytes have no RustBuffer allocation size: zero-copy &[u8] is only supported in " +
                "argument position, not nested in records/options/etc.",
        )

    override fun lower(value: ByteBuffer): ForeignBytes.ByValue {
        // Rust reads the buffer's memory in place, so a heap buffer fails here before any pointer
        // is taken.
        require(value.isDirect) { "UniFFI zero-copy &[u8] requires a direct ByteBuffer. Use ByteBuffer.allocateDirect()." }
        // The length sent is remaining(), not capacity.
        val remaining = value.remaining()
        return ForeignBytes.ByValue().also {
            it.len = remaining
            // An empty buffer passes a null pointer with length 0 instead of a pointer to zero
            // bytes.
            it.data = if (remaining == 0) null else Native.getDirectBufferPointer(value)
        }
    }

    override fun write(value: ByteBuffer, buf: ByteBuffer) {
        throw IllegalStateException(
            "ByRef bytes cannot be written to a buffer: zero-copy &[u8] is only supported in " +
                "argument position, not nested in records/options/etc.",
        )
    }
}
