/*
 * Handles an error status on calls with no declared error type: it frees the buffer and returns an
 * InternalException.
 */
package uniffi.tedd_ffi

internal object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
