/*
 * JNA structure holding a Short result and its UniffiRustCallStatus in that native field order,
 * defaulting to zero and a new status. uniffiSetValue assigns both fields, so the two instances
 * then share one status object. UniffiByValue is the form that UniffiForeignFutureCompleteI16
 * receives.
 */
package uniffi.tedd_ffi

import com.sun.jna.Structure

@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureResultI16: Structure {
    @JvmField var `returnValue`: Short
    @JvmField var `callStatus`: UniffiRustCallStatus.ByValue
    constructor(`returnValue`: Short = 0.toShort(), `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue()) {
        this.`returnValue` = `returnValue`
        this.`callStatus` = `callStatus`
    }

    internal fun uniffiSetValue(other: UniffiForeignFutureResultI16) {
        `returnValue` = other.`returnValue`
        `callStatus` = other.`callStatus`
    }
    class UniffiByValue(
        `returnValue`: Short = 0.toShort(),
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultI16(`returnValue`,`callStatus`,), Structure.ByValue
}
