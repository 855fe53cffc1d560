/*
 * Binds the native tedd_ffi library through JNA direct mapping, so each external function here
 * calls the native symbol with the same name. Loading this object runs the init block in a fixed
 * order: the integrity check first, then binding, then registration of the EventTransport callback
 * table. That order puts the Kotlin callbacks in place before any TeddCore method can reach
 * publish or fetchAfter. Fallible functions take a UniffiRustCallStatus that the native side fills
 * with a success, error or panic code. Objects cross the boundary as Long handles, and the
 * rust_future groups expose poll, cancel, complete and free for each result type.
 */
package uniffi.tedd_ffi

import com.sun.jna.Native

internal object UniffiLib {
    // The Cleaner for the whole library
    internal val CLEANER: UniffiCleaner by lazy {
        UniffiCleaner.create()
    }

    init {
        // The contract version and checksums are checked before anything else is bound.
        IntegrityCheckingUniffiLib
        // Attaches every external fun of this class to the native library whose name
        // findLibraryName returns for "tedd_ffi"; no external function here can be called before
        // this line runs.
        Native.register(UniffiLib::class.java, findLibraryName("tedd_ffi"))
        // Must follow Native.register, because registration itself calls the external
        // init_callback_vtable function on this object.
        uniffiCallbackInterfaceEventTransport.register(this)
    }

    /**
     * Returns a second handle to the same native EventTransport; each handle obtained this way is
     * released on its own through free_eventtransport.
     */
    external fun uniffi_tedd_ffi_fn_clone_eventtransport(`handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Long
    external fun uniffi_tedd_ffi_fn_free_eventtransport(`handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Hands the native side the table of Kotlin callbacks, which it later invokes for foreign
     * EventTransport implementations.
     */
    external fun uniffi_tedd_ffi_fn_init_callback_vtable_eventtransport(`vtable`: UniffiVTableCallbackInterfaceEventTransport,
    ): Unit
    external fun uniffi_tedd_ffi_fn_method_eventtransport_fetch_after(`ptr`: Long,`after`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_tedd_ffi_fn_method_eventtransport_publish(`ptr`: Long,`envelopes`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_tedd_ffi_fn_clone_teddcore(`handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Long
    external fun uniffi_tedd_ffi_fn_free_teddcore(`handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Directory and device id arrive as lowered RustBuffers; the result is a Long handle to the
     * opened core, released through free_teddcore.
     */
    external fun uniffi_tedd_ffi_fn_constructor_teddcore_open(`dir`: RustBuffer.ByValue,`deviceId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Long
    external fun uniffi_tedd_ffi_fn_method_teddcore_agent_known_states(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Long
    /**
     * User id and the event as JSON are both passed as lowered buffers, and the reply also comes
     * back as a RustBuffer.
     */
    external fun uniffi_tedd_ffi_fn_method_teddcore_append_event(`ptr`: Long,`userId`: RustBuffer.ByValue,`eventJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_tedd_ffi_fn_method_teddcore_append_replica(`ptr`: Long,`envelopeJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_tedd_ffi_fn_method_teddcore_catch_up(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Long
    external fun uniffi_tedd_ffi_fn_method_teddcore_core_version(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_tedd_ffi_fn_method_teddcore_event_count(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Long
    external fun uniffi_tedd_ffi_fn_method_teddcore_events_after(`ptr`: Long,`after`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_tedd_ffi_fn_method_teddcore_leitner_intervals(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_tedd_ffi_fn_method_teddcore_reactions_since(`ptr`: Long,`cursor`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * focusStreak and physicalReady are passed as single bytes, while timeOfDay and fatigue are
     * passed as lowered buffers.
     */
    external fun uniffi_tedd_ffi_fn_method_teddcore_recommendation(`ptr`: Long,`timeOfDay`: RustBuffer.ByValue,`fatigue`: RustBuffer.ByValue,`focusStreak`: Byte,`physicalReady`: Byte,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_tedd_ffi_fn_method_teddcore_snapshot_json(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * The transport is passed as a Long handle, not as an object, so the native side reaches the
     * Kotlin implementation through the registered vtable.
     */
    external fun uniffi_tedd_ffi_fn_method_teddcore_synchronize(`ptr`: Long,`transport`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Allocates a native buffer of the given size; any buffer from these functions is given back
     * through rustbuffer_free.
     */
    external fun ffi_tedd_ffi_rustbuffer_alloc(`size`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun ffi_tedd_ffi_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun ffi_tedd_ffi_rustbuffer_free(`buf`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Returns a buffer that has room for at least the extra bytes; the caller keeps using the
     * returned value from then on.
     */
    external fun ffi_tedd_ffi_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Each future group has four steps: poll registers a continuation callback with callbackData,
     * complete yields the result and fills the status, cancel requests a stop, and free releases
     * the handle.
     */
    external fun ffi_tedd_ffi_rust_future_poll_u8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_free_u8(`handle`: Long,
    ): Unit
    /**
     * Unsigned 8-bit and 16-bit results come back widened to Int rather than as Byte or Short.
     */
    external fun ffi_tedd_ffi_rust_future_complete_u8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    external fun ffi_tedd_ffi_rust_future_poll_i8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_free_i8(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_complete_i8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    external fun ffi_tedd_ffi_rust_future_poll_u16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_free_u16(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_complete_u16(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    external fun ffi_tedd_ffi_rust_future_poll_i16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_free_i16(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_complete_i16(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Short
    external fun ffi_tedd_ffi_rust_future_poll_u32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_free_u32(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_complete_u32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    external fun ffi_tedd_ffi_rust_future_poll_i32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_free_i32(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_complete_i32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    external fun ffi_tedd_ffi_rust_future_poll_u64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_free_u64(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_complete_u64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Long
    external fun ffi_tedd_ffi_rust_future_poll_i64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_free_i64(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_complete_i64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Long
    external fun ffi_tedd_ffi_rust_future_poll_f32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_free_f32(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_complete_f32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Float
    external fun ffi_tedd_ffi_rust_future_poll_f64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_free_f64(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_complete_f64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Double
    external fun ffi_tedd_ffi_rust_future_poll_rust_buffer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_complete_rust_buffer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Futures with no result still go through the same steps, and complete_void only reports
     * status.
     */
    external fun ffi_tedd_ffi_rust_future_poll_void(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_cancel_void(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_free_void(`handle`: Long,
    ): Unit
    external fun ffi_tedd_ffi_rust_future_complete_void(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    
}
