/*
 * Holds a Short result and its call status for a foreign future, in the order returnValue, then
 * callStatus.
 */
package uniffi.tedd_ffi

import com.sun.jna.Structure

@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureResultU16: Structure {
    /**
     * A Short is signed, so a bit pattern with its top bit set, such as 0x8000, reads as -32768
     * here.
     */
    @JvmField var `returnValue`: Short
    @JvmField var `callStatus`: UniffiRustCallStatus.ByValue
    constructor(`returnValue`: Short = 0.toShort(), `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue()) {
        this.`returnValue` = `returnValue`
        this.`callStatus` = `callStatus`
    }

    internal fun uniffiSetValue(other: UniffiForeignFutureResultU16) {
        `returnValue` = other.`returnValue`
        `callStatus` = other.`callStatus`
    }
    class UniffiByValue(
        `returnValue`: Short = 0.toShort(),
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultU16(`returnValue`,`callStatus`,), Structure.ByValue
}
