/*
 * Pairs a list of FfiReaction values with an unsigned 64-bit cursor.
 */
package uniffi.tedd_ffi

data class FfiReactions (
    var `reactions`: List<FfiReaction>,
    var `cursor`: kotlin.ULong
) {
    companion object
}
