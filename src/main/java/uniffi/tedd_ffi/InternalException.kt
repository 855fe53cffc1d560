package uniffi.tedd_ffi

/** A failure inside the binding or a panic of the native library. */
class InternalException(message: String) : kotlin.Exception(message)
