package uniffi.tedd_ffi

/** Marks an object built without a native handle (a fake); see [UniffiWithHandle]. */
object NoHandle
