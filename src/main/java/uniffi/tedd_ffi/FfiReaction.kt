package uniffi.tedd_ffi

/**
 * Holds a kind, a message and an unsigned offset, all as mutable properties.
 */
data class FfiReaction (
    var `kind`: kotlin.String,
    var `message`: kotlin.String,
    var `offset`: kotlin.ULong
) {
    companion object
}
