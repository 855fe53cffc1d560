package uniffi.tedd_ffi

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

@kotlin.Suppress("RedundantVisibilityModifier")
public open class EventTransportImpl : Disposable, AutoCloseable, EventTransport {
    val handle: Long

    // Registered with `UniffiLib.CLEANER` when a real handle exists; `null` for a `NoHandle` (dead) instance.
    val cleanable: UniffiCleaner.Cleanable?

    // Wraps a Rust-owned handle and registers it to be freed once this object is cleaned up.
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The clean action captures only the handle, not `this`, so registering it does not keep
        // this object reachable.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    // NoHandle carries no real handle; `cleanable` stays `null` so the Rust free function is never called.
    constructor(noHandle: NoHandle) {
        handle = 0L
        cleanable = null
    }

    /**
     * If calls are still in flight, the counter stays above zero here, and the last finishing
     * callWithHandle frees the handle instead.
     */
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1 for the owning reference. Each in-flight call adds 1, and reaching 0 frees the
     * handle.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refusing at Long.MAX_VALUE keeps `c + 1` from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a clone made by uniffiCloneHandle, not the stored `handle`.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable?.clean()
            }
        }
    }

    /**
     * Throws InternalException on a NoHandle instance. Otherwise any error status from Rust is
     * raised by uniffiCheckCallStatus.
     */
    fun uniffiCloneHandle(): Long {
        // A NoHandle object has no real handle to clone.
        if (handle == 0L) throw InternalException("uniffiCloneHandle() called on NoHandle object")
        val status = UniffiRustCallStatus()
        val cloned = UniffiLib.uniffi_tedd_ffi_fn_clone_eventtransport(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return cloned
    }

    

    override fun `fetchAfter`(`after`: kotlin.ULong): List<kotlin.String> =
        FfiConverterSequenceString.lift(
            callWithHandle {
                val uniffiErrorStatus = UniffiRustCallStatus()
                val result = UniffiLib.uniffi_tedd_ffi_fn_method_eventtransport_fetch_after(
                    it,
                    FfiConverterULong.lower(`after`),
                    uniffiErrorStatus,
                )
                // The status is checked before returning, so a failed call never reaches
                // FfiConverterSequenceString.lift.
                uniffiCheckCallStatus(TeddFfiException.ErrorHandler, uniffiErrorStatus)
                result
            }
        )
    
    override fun `publish`(`envelopes`: List<kotlin.String>): List<kotlin.String> =
        FfiConverterSequenceString.lift(
            callWithHandle {
                val uniffiErrorStatus = UniffiRustCallStatus()
                val result = UniffiLib.uniffi_tedd_ffi_fn_method_eventtransport_publish(
                    it,
                    FfiConverterSequenceString.lower(`envelopes`),
                    uniffiErrorStatus,
                )
                uniffiCheckCallStatus(TeddFfiException.ErrorHandler, uniffiErrorStatus)
                result
            }
        )
    
    internal companion object
    internal class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // Zero means there is no handle, so nothing is freed.
            if (handle == 0L) return
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_tedd_ffi_fn_free_eventtransport(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }
}
