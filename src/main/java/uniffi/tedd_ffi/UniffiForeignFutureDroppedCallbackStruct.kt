/*
 * JNA structure pairing a handle with an optional UniffiForeignFutureDroppedCallback, and
 * FieldOrder fixes the native layout as handle then free. uniffiSetValue assigns both fields from
 * another instance, and UniffiByValue is the form passed by value.
 */
package uniffi.tedd_ffi

import com.sun.jna.Structure

@Structure.FieldOrder("handle", "free")
internal open class UniffiForeignFutureDroppedCallbackStruct: Structure {
    @JvmField var `handle`: Long
    @JvmField var `free`: UniffiForeignFutureDroppedCallback?
    constructor(`handle`: Long = 0.toLong(), `free`: UniffiForeignFutureDroppedCallback? = null) {
        this.`handle` = `handle`
        this.`free` = `free`
    }

    internal fun uniffiSetValue(other: UniffiForeignFutureDroppedCallbackStruct) {
        `handle` = other.`handle`
        `free` = other.`free`
    }
    class UniffiByValue(
        `handle`: Long = 0.toLong(),
        `free`: UniffiForeignFutureDroppedCallback? = null,
    ): UniffiForeignFutureDroppedCallbackStruct(`handle`,`free`,), Structure.ByValue
}
