/*
 * Moves Kotlin values across the Rust boundary. Each converter supplies lift and lower for the
 * direct FFI value, and read, write and allocationSize for its bytes inside a RustBuffer. The
 * default methods combine these into whole-buffer transfers.
 */
package uniffi.tedd_ffi

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Moves a Kotlin value across the boundary: lower/lift for its FFI form, write/read for its place
 * inside a serialized RustBuffer.
 */
public interface FfiConverter<KotlinType, FfiType> {
    /**
     * Allocates allocationSize bytes and writes big-endian. It then stores the bytes written, the
     * buffer position, as len. If write throws, the buffer is freed before the error is rethrown.
     */
    fun lowerIntoRustBuffer(value: KotlinType): RustBuffer.ByValue {
        val rbuf = RustBuffer.alloc(allocationSize(value))
        try {
            val bbuf = rbuf.data!!.getByteBuffer(0, rbuf.capacity).also {
                it.order(ByteOrder.BIG_ENDIAN)
            }
            write(value, bbuf)
            rbuf.writeField("len", bbuf.position().toLong())
            return rbuf
        } catch (e: Throwable) {
            RustBuffer.free(rbuf)
            throw e
        }
    }

    /**
     * The buffer is freed whether reading succeeds or fails. Bytes left over after read mean the
     * two sides disagree on the layout, so that case raises an error.
     */
    fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): KotlinType {
        val byteBuf = rbuf.asByteBuffer()!!
        try {
            val item = read(byteBuf)
            if (byteBuf.hasRemaining()) {
                throw RuntimeException("junk remaining in buffer after lifting, something is very wrong!!")
            }
            return item
        } finally {
            RustBuffer.free(rbuf)
        }
    }

    fun lift(value: FfiType): KotlinType
    fun lower(value: KotlinType): FfiType
    fun read(buf: ByteBuffer): KotlinType
    fun allocationSize(value: KotlinType): ULong
    fun write(value: KotlinType, buf: ByteBuffer)
}

/** @suppress A converter whose FFI form is a serialized RustBuffer. */
public interface FfiConverterRustBuffer<KotlinType>: FfiConverter<KotlinType, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue) = liftFromRustBuffer(value)
    override fun lower(value: KotlinType) = lowerIntoRustBuffer(value)
}
