package uniffi.tedd_ffi

// Turns an error buffer returned by Rust into an error value.
internal interface UniffiRustCallStatusErrorHandler<E> {
    /**
     * Receives error_buf, which the implementation then frees or lifts.
     */
    fun lift(error_buf: RustBuffer.ByValue): E;
}
