/*
 * Holds two unsigned counts, pushed and pulled, and two ULong offsets.
 */
package uniffi.tedd_ffi

data class FfiSyncReport (
    var `pushed`: kotlin.UInt,
    var `pulled`: kotlin.UInt,
    var `pushedLocalOffset`: kotlin.ULong,
    var `lastGlobalOffset`: kotlin.ULong
) {
    companion object
}
