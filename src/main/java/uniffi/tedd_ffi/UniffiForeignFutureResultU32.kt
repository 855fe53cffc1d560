/*
 * Holds an Int result and its call status for a foreign future, laid out returnValue, then
 * callStatus.
 */
package uniffi.tedd_ffi

import com.sun.jna.Structure

@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureResultU32: Structure {
    /**
     * An Int is signed, so a bit pattern with its top bit set, such as 0x80000000, reads as
     * -2147483648 here.
     */
    @JvmField var `returnValue`: Int
    @JvmField var `callStatus`: UniffiRustCallStatus.ByValue
    constructor(`returnValue`: Int = 0, `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue()) {
        this.`returnValue` = `returnValue`
        this.`callStatus` = `callStatus`
    }

    internal fun uniffiSetValue(other: UniffiForeignFutureResultU32) {
        `returnValue` = other.`returnValue`
        `callStatus` = other.`callStatus`
    }
    class UniffiByValue(
        `returnValue`: Int = 0,
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultU32(`returnValue`,`callStatus`,), Structure.ByValue
}
