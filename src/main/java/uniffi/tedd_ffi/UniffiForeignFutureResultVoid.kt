/*
 * Holds only a call status, for a foreign future that has no result value, so uniffiSetValue has a
 * single field to copy.
 */
package uniffi.tedd_ffi

import com.sun.jna.Structure

@Structure.FieldOrder("callStatus")
open class UniffiForeignFutureResultVoid: Structure {
    @JvmField var `callStatus`: UniffiRustCallStatus.ByValue
    constructor(`callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue()) {
        this.`callStatus` = `callStatus`
    }

    internal fun uniffiSetValue(other: UniffiForeignFutureResultVoid) {
        `callStatus` = other.`callStatus`
    }
    class UniffiByValue(
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultVoid(`callStatus`,), Structure.ByValue
}
