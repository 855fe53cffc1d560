/*
 * Errors thrown by native tedd_ffi calls: Format and Storage each report their detail string as
 * message, e.g. "detail=bad", and ErrorHandler lifts an error buffer into one.
 */
package uniffi.tedd_ffi

sealed class TeddFfiException: kotlin.Exception()  {
    // Each variant is a nested class

    class Format(val `detail`: kotlin.String) : TeddFfiException() {
        
        override val message
            get() = "detail=${ `detail` }"
    }
    
    class Storage(val `detail`: kotlin.String) : TeddFfiException() {
        
        override val message
            get() = "detail=${ `detail` }"
    }
    
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<TeddFfiException> {
        override fun lift(error_buf: RustBuffer.ByValue): TeddFfiException = FfiConverterTypeTeddFfiError.lift(error_buf)
    }
    

}
