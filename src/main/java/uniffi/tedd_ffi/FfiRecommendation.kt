/*
 * Groups an action string, an unsigned minute count and a label.
 */
package uniffi.tedd_ffi

data class FfiRecommendation (
    var `action`: kotlin.String,
    var `minutes`: kotlin.UInt,
    var `label`: kotlin.String
) {
    companion object
}
