/*
 * Pairs a Long result with a call status for a foreign future; when the constructor gets no
 * arguments, both default to zero and an empty status.
 */
package uniffi.tedd_ffi

import com.sun.jna.Structure

@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureResultI64: Structure {
    @JvmField var `returnValue`: Long
    @JvmField var `callStatus`: UniffiRustCallStatus.ByValue
    constructor(`returnValue`: Long = 0.toLong(), `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue()) {
        this.`returnValue` = `returnValue`
        this.`callStatus` = `callStatus`
    }

    internal fun uniffiSetValue(other: UniffiForeignFutureResultI64) {
        `returnValue` = other.`returnValue`
        `callStatus` = other.`callStatus`
    }
    /**
     * Structure.ByValue marks this variant so JNA passes the whole structure by value rather than
     * through a pointer.
     */
    class UniffiByValue(
        `returnValue`: Long = 0.toLong(),
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultI64(`returnValue`,`callStatus`,), Structure.ByValue
}
