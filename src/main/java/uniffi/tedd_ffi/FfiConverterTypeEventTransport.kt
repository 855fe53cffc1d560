package uniffi.tedd_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeEventTransport: FfiConverter<EventTransport, Long> {
    internal val handleMap = UniffiHandleMap<EventTransport>()

    override fun lower(value: EventTransport): Long {
        if (value is EventTransportImpl) {
            // the transport object is backed by Rust, hand out a clone of its handle
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun lift(value: Long): EventTransport {
        // The low bit tells where a handle came from: even handles are Rust's, odd ones are Kotlin
        // handleMap keys.
        if ((1L and value) == 0L) { // Rust-generated handle, we can just wrap it.
            return EventTransportImpl(UniffiWithHandle,value)
        } else { // Kotlin-generated handle, get it from the handle map
            // remove, not get, so each Kotlin-made handle can be lifted only once.
            return handleMap.remove(value)
        }
    }

    override fun allocationSize(value: EventTransport) = 8UL

    override fun write(value: EventTransport, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }

    override fun read(buf: ByteBuffer): EventTransport {
        return lift(buf.getLong())
    }
}
