/*
 * JNA structure holding a Double result and its UniffiRustCallStatus in that native field order,
 * defaulting to 0.0 and a new status. uniffiSetValue assigns both fields, so the two instances
 * then share one status object. UniffiByValue is the form UniffiForeignFutureCompleteF64 receives.
 */
package uniffi.tedd_ffi

import com.sun.jna.Structure

@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureResultF64: Structure {
    @JvmField var `returnValue`: Double
    @JvmField var `callStatus`: UniffiRustCallStatus.ByValue
    constructor(`returnValue`: Double = 0.0, `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue()) {
        this.`returnValue` = `returnValue`
        this.`callStatus` = `callStatus`
    }

    internal fun uniffiSetValue(other: UniffiForeignFutureResultF64) {
        `returnValue` = other.`returnValue`
        `callStatus` = other.`callStatus`
    }
    class UniffiByValue(
        `returnValue`: Double = 0.0,
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultF64(`returnValue`,`callStatus`,), Structure.ByValue
}
