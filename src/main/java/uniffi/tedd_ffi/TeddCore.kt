/*
 * Wraps a native object reached through an opaque Long handle and exposes its operations as Kotlin
 * methods. Every method runs inside callWithHandle, which raises a shared call counter, passes a
 * cloned handle to a UniffiLib function, checks the returned status and then lowers the counter;
 * FfiConverter objects lift the result after that. The counter starts at 1 for the owner, destroy
 * or close removes that unit, and whichever decrement reaches zero runs the cleanable that frees
 * the native object. Instances come from open, from the handle constructor, or as NoHandle fakes
 * whose handle is 0.
 */
package uniffi.tedd_ffi

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class TeddCore: Disposable, AutoCloseable, TeddCoreInterface
{

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The cleanable registered here is what the decrement that reaches zero calls; its action
        // holds only the handle.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     *
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A zero handle marks a fake: uniffiCloneHandle rejects it and UniffiCleanAction skips
        // freeing it, while the null cleanable makes the zero-count path do nothing.
        this.handle = 0
        this.cleanable = null
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 to stand for the owner's reference; each in-flight call adds one, and the object
    // is cleaned only when the count returns to 0. Example: a call raises 1 to 2, destroy during
    // that call lowers it to 1, and the call's finally lowers it to 0 and cleans.
    private val callCounter: AtomicLong = AtomicLong(1)

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // close only delegates to destroy, so a use block releases the owner's unit; the compareAndSet
    // in destroy makes repeat calls do nothing.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // Reports only that destroy ran; the native object may still be alive until in-flight calls
    // finish and the counter reaches zero.
    val uniffiIsDestroyed: Boolean
        get() = this.wasDestroyed.get()

    // If the count is already 0 or at Long.MAX_VALUE this throws IllegalStateException without
    // calling block; if block throws, the finally still decrements and may clean.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means the owner's unit and every call have been released, so the handle may
            // already be freed.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives the result of uniffiCloneHandle, not the stored handle field.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Holds only the handle, not `this`, so the cleaner can still collect the object.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_tedd_ffi_fn_free_teddcore(handle, _status)
            // A failure status while freeing goes through the null handler rather than
            // TeddFfiException.ErrorHandler.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        }
    }

    /**
     * @suppress
     */
    fun uniffiCloneHandle(): Long {
        // Asks the native side for a new handle to the same object; a zero handle throws
        // InternalException before any native call.
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val _status = UniffiRustCallStatus()
        val _result = UniffiLib.uniffi_tedd_ffi_fn_clone_teddcore(handle, _status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        return _result
    }

    companion object {
        /**
         * Creates a native core from a directory path and a device id; a failure status is handled
         * by TeddFfiException.ErrorHandler, and a success is lifted into a TeddCore with its
         * counter at 1.
         */
        fun open(`dir`: kotlin.String, `deviceId`: kotlin.String): TeddCore {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_tedd_ffi_fn_constructor_teddcore_open(
                FfiConverterString.lower(`dir`),FfiConverterString.lower(`deviceId`),_status
            )
            uniffiCheckCallStatus(TeddFfiException.ErrorHandler, _status)
            return FfiConverterTypeTeddCore.lift(_result)
        }
        
    }

    // Like every method below, this lowers its arguments, calls the matching UniffiLib function
    // inside callWithHandle, and lifts the result only after the counter has been released; its
    // status goes to UniffiNullRustCallStatusErrorHandler.
    override fun `agentKnownStates`(): kotlin.ULong {
            return FfiConverterULong.lift(
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_tedd_ffi_fn_method_teddcore_agent_known_states(it,
        
        _status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            _result
        }
        )
    }
        

    // The status goes to TeddFfiException.ErrorHandler, as in appendReplica, catchUp, eventsAfter,
    // reactionsSince, snapshotJson and synchronize; the other five methods use the null handler.
    override fun `appendEvent`(`userId`: kotlin.String, `eventJson`: kotlin.String): kotlin.String {
            return FfiConverterString.lift(
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_tedd_ffi_fn_method_teddcore_append_event(it,
        FfiConverterString.lower(`userId`),FfiConverterString.lower(`eventJson`),
        _status)
            uniffiCheckCallStatus(TeddFfiException.ErrorHandler, _status)
            _result
        }
        )
    }
        

    override fun `appendReplica`(`envelopeJson`: kotlin.String): kotlin.String {
            return FfiConverterString.lift(
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_tedd_ffi_fn_method_teddcore_append_replica(it,
        FfiConverterString.lower(`envelopeJson`),
        _status)
            uniffiCheckCallStatus(TeddFfiException.ErrorHandler, _status)
            _result
        }
        )
    }
        

    override fun `catchUp`(): kotlin.ULong {
            return FfiConverterULong.lift(
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_tedd_ffi_fn_method_teddcore_catch_up(it,
        
        _status)
            uniffiCheckCallStatus(TeddFfiException.ErrorHandler, _status)
            _result
        }
        )
    }
        

    override fun `coreVersion`(): kotlin.String {
            return FfiConverterString.lift(
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_tedd_ffi_fn_method_teddcore_core_version(it,
        
        _status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            _result
        }
        )
    }
        

    override fun `eventCount`(): kotlin.ULong {
            return FfiConverterULong.lift(
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_tedd_ffi_fn_method_teddcore_event_count(it,
        
        _status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            _result
        }
        )
    }
        

    override fun `eventsAfter`(`after`: kotlin.ULong): List<kotlin.String> {
            return FfiConverterSequenceString.lift(
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_tedd_ffi_fn_method_teddcore_events_after(it,
        FfiConverterULong.lower(`after`),
        _status)
            uniffiCheckCallStatus(TeddFfiException.ErrorHandler, _status)
            _result
        }
        )
    }
        

    override fun `leitnerIntervals`(): List<kotlin.UInt> {
            return FfiConverterSequenceUInt.lift(
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_tedd_ffi_fn_method_teddcore_leitner_intervals(it,
        
        _status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            _result
        }
        )
    }
        

    override fun `reactionsSince`(`cursor`: kotlin.ULong): FfiReactions {
            return FfiConverterTypeFfiReactions.lift(
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_tedd_ffi_fn_method_teddcore_reactions_since(it,
        FfiConverterULong.lower(`cursor`),
        _status)
            uniffiCheckCallStatus(TeddFfiException.ErrorHandler, _status)
            _result
        }
        )
    }
        

    // The four arguments are lowered in declaration order, two strings, then a UByte and a
    // Boolean, and that order must match the native function's parameters.
    override fun `recommendation`(`timeOfDay`: kotlin.String, `fatigue`: kotlin.String, `focusStreak`: kotlin.UByte, `physicalReady`: kotlin.Boolean): FfiRecommendation {
            return FfiConverterTypeFfiRecommendation.lift(
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_tedd_ffi_fn_method_teddcore_recommendation(it,
        FfiConverterString.lower(`timeOfDay`),FfiConverterString.lower(`fatigue`),FfiConverterUByte.lower(`focusStreak`),FfiConverterBoolean.lower(`physicalReady`),
        _status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            _result
        }
        )
    }
        

    override fun `snapshotJson`(): kotlin.String {
            return FfiConverterString.lift(
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_tedd_ffi_fn_method_teddcore_snapshot_json(it,
        
        _status)
            uniffiCheckCallStatus(TeddFfiException.ErrorHandler, _status)
            _result
        }
        )
    }
        

    // The transport is lowered inside the counted block, so this object cannot be freed while the
    // native synchronize call is running.
    override fun `synchronize`(`transport`: EventTransport): FfiSyncReport {
            return FfiConverterTypeFfiSyncReport.lift(
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_tedd_ffi_fn_method_teddcore_synchronize(it,
        FfiConverterTypeEventTransport.lower(`transport`),
        _status)
            uniffiCheckCallStatus(TeddFfiException.ErrorHandler, _status)
            _result
        }
        )
    }
        

    
}
