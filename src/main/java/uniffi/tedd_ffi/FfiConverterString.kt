package uniffi.tedd_ffi

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

public object FfiConverterString: FfiConverter<String, RustBuffer.ByValue> {
    fun toUtf8(value: String): ByteBuffer {
        val encoder = Charsets.UTF_8.newEncoder()
        // Fail on malformed input (e.g. lone surrogates) instead of replacing it.
        encoder.onMalformedInput(CodingErrorAction.REPORT)
        return encoder.encode(CharBuffer.wrap(value))
    }

    // Note: we don't inherit from FfiConverterRustBuffer, because we use a
    // special encoding when lowering/lifting.  We can use `RustBuffer.len` to
    // store our length and avoid writing it out to the buffer.
    override fun lift(value: RustBuffer.ByValue): String {
        // The buffer is freed in finally, so lift owns it and releases it even if the copy throws.
        try {
            val byteArr = ByteArray(value.len.toInt())
            value.asByteBuffer()!!.get(byteArr)
            // Convert to `String` from suspect UTF-8 data, replacing invalid sequences with U+FFFD REPLACEMENT CHARACTER
            return String(byteArr, Charsets.UTF_8)
        } finally {
            RustBuffer.free(value)
        }
    }

    /**
     * Unlike lift, this reads a length-prefixed string from a shared buffer and frees nothing.
     */
    override fun read(buf: ByteBuffer): String {
        val len = buf.getInt()
        val byteArr = ByteArray(len)
        buf.get(byteArr)
        return byteArr.toString(Charsets.UTF_8)
    }

    override fun lower(value: String): RustBuffer.ByValue {
        // toUtf8 throws on lone surrogates, so lowering fails before any Rust buffer is allocated.
        val byteBuf = toUtf8(value)
        val rbuf = RustBuffer.alloc(byteBuf.limit().toULong())
        rbuf.asByteBuffer()!!.put(byteBuf)
        return rbuf
    }

    // We aren't sure exactly how many bytes our string will be once it's UTF-8
    // encoded.  Allocate 3 bytes per unicode codepoint which will always be
    // enough.
    override fun allocationSize(value: String): ULong {
        val sizeForLength = 4UL
        // length counts UTF-16 chars, and no char needs more than 3 UTF-8 bytes; a surrogate pair
        // is 2 chars for 4 bytes. "héllo" reserves 4 + 15 = 19.
        val sizeForString = value.length.toULong() * 3UL
        return sizeForLength + sizeForString
    }

    override fun write(value: String, buf: ByteBuffer) {
        val byteBuf = toUtf8(value)
        // The prefix is the encoded byte count, not the char count.
        buf.putInt(byteBuf.limit())
        buf.put(byteBuf)
    }
}
