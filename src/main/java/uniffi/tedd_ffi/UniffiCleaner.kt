/*
 * Registers cleanup tasks against objects. The empty companion carries the create factory.
 */
package uniffi.tedd_ffi

interface UniffiCleaner {
    public fun register(`value`: Any, `cleanUpTask`: Runnable): Cleanable

    interface Cleanable {
        public fun clean()
    }

    companion object
}
