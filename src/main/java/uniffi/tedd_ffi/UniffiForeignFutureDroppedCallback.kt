/*
 * A JNA callback that native code invokes with a Long handle.
 */
package uniffi.tedd_ffi

internal interface UniffiForeignFutureDroppedCallback : com.sun.jna.Callback {
    public fun `callback`(`handle`: Long)
}
