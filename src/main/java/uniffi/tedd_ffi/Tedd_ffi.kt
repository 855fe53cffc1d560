/*
 * Runtime support for calls between Kotlin and the native tedd_ffi library. Outgoing calls hand a
 * fresh UniffiRustCallStatus to the native function, then uniffiCheckCallStatus reads its code and
 * throws. Error buffers are lifted through the supplied handler. Incoming callbacks go the other
 * way: the uniffiTraitInterfaceCall helpers run Kotlin code and write any exception into the
 * status instead of throwing. Kotlin objects lent to native code live in UniffiHandleMap under
 * numeric handles, and startup checks throw RuntimeException when the native contract version or a
 * method checksum differs from the expected value.
 */
package uniffi.tedd_ffi

const val IDX_CALLBACK_FREE: Int = 0

/**
 * Callback results use these Int codes, while the Byte codes below are what gets written into
 * UniffiRustCallStatus.code, with the same 0, 1, 2 meanings.
 */
const val UNIFFI_CALLBACK_SUCCESS: Int = 0

const val UNIFFI_CALLBACK_ERROR: Int = 1

const val UNIFFI_CALLBACK_UNEXPECTED_ERROR: Int = 2

const val UNIFFI_CALL_SUCCESS: Byte = 0

const val UNIFFI_CALL_ERROR: Byte = 1

const val UNIFFI_CALL_UNEXPECTED_ERROR: Byte = 2

private const val UNIFFI_HANDLEMAP_INITIAL: Long = 1L

private const val UNIFFI_HANDLEMAP_DELTA: Long = 2L

/**
 * Kotlin objects lent to native code, by handle. Handles start at 1 and step by 2, so they stay
 * odd, unlike the handles of native objects.
 */
internal class UniffiHandleMap<T: Any> {
    /**
     * A concurrent map and an atomic counter let insert, get and remove run from several threads
     * without a lock.
     */
    private val map = java.util.concurrent.ConcurrentHashMap<Long, T>()
    private val counter = java.util.concurrent.atomic.AtomicLong(UNIFFI_HANDLEMAP_INITIAL)

    fun insert(obj: T): Long {
        // getAndAdd returns the current value and then adds 2, so successive handles are 1, 3, 5
        // and so on.
        val handle = counter.getAndAdd(UNIFFI_HANDLEMAP_DELTA)
        map.put(handle, obj)
        return handle
    }

    /**
     * Stores the same object under a second handle, and each handle must then be removed on its
     * own. An unknown handle throws in get before anything is inserted.
     */
    fun clone(handle: Long): Long = insert(get(handle))

    fun get(handle: Long): T =
        map.get(handle) ?: throw InternalException("UniffiHandleMap.get: Invalid handle")

    fun remove(handle: Long): T =
        map.remove(handle) ?: throw InternalException("UniffiHandleMap: Invalid handle")
}

/**
 * Only whether forName throws matters. Its result is discarded, and ClassNotFoundException is the
 * one case that selects UniffiJnaCleaner.
 */
internal fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        // Check if java.lang.ref.Cleaner is there, and use that…
        java.lang.Class.forName("java.lang.ref.Cleaner")
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        // … otherwise, fallback to a JNA cleaner.
        UniffiJnaCleaner()
    }

    /**
     * For componentName "tedd_ffi" this reads the property
     * uniffi.component.tedd_ffi.libraryOverride. When that property is unset the result is
     * "tedd_ffi", whatever componentName was.
     */
    @Synchronized
    internal fun findLibraryName(componentName: String): String {
        val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
        return libOverride ?: "tedd_ffi"
    }

// Each checksum must match the one the bindings were generated for.
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    if (lib.uniffi_tedd_ffi_checksum_method_eventtransport_publish() != 56605) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tedd_ffi_checksum_method_eventtransport_fetch_after() != 49173) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tedd_ffi_checksum_method_teddcore_agent_known_states() != 51924) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tedd_ffi_checksum_method_teddcore_append_event() != 47457) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tedd_ffi_checksum_method_teddcore_append_replica() != 58155) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tedd_ffi_checksum_method_teddcore_catch_up() != 65259) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tedd_ffi_checksum_method_teddcore_core_version() != 25733) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tedd_ffi_checksum_method_teddcore_event_count() != 46322) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tedd_ffi_checksum_method_teddcore_events_after() != 9637) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tedd_ffi_checksum_method_teddcore_leitner_intervals() != 21896) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tedd_ffi_checksum_method_teddcore_reactions_since() != 17241) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tedd_ffi_checksum_method_teddcore_recommendation() != 63006) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tedd_ffi_checksum_method_teddcore_snapshot_json() != 58437) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tedd_ffi_checksum_method_teddcore_synchronize() != 43181) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tedd_ffi_checksum_constructor_teddcore_open() != 39596) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * The status is inspected only after the callback returns, so the native function must have filled
 * it in. On a failing status the returned value is dropped and an exception is thrown instead.
 */
private inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    val status = UniffiRustCallStatus()
    val returnValue = callback(status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    return returnValue
}

/**
 * Works like uniffiRustCall, but error-coded statuses are turned into E by errorHandler, e.g.
 * TeddFfiException.ErrorHandler yields a TeddFfiException.
 */
private inline fun <U, reified E: Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    var status = UniffiRustCallStatus()
    val returnValue = callback.invoke(status)
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

/**
 * Success returns and an error code throws the handler's lifted exception. A panic throws
 * InternalException, and any other code throws InternalException naming the code, e.g. "Unknown
 * rust call status: 7".
 */
internal fun <E : Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // A panic may carry its message in the buffer; an empty buffer has none.
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: ${status.code}")
    }
}

internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Contract version the bindings were generated for
    val bindings_contract_version = 30
    // Contract version reported by the native library
    val scaffolding_contract_version = lib.ffi_tedd_ffi_uniffi_contract_version()
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

fun uniffiEnsureInitialized() {
    // Referencing the objects forces their initialization.
    IntegrityCheckingUniffiLib
    UniffiLib
}

/**
 * Runs Kotlin code for native code, and an exception from makeCall or writeReturn becomes
 * UNIFFI_CALL_UNEXPECTED_ERROR with the stack trace text in error_buf. If stackTraceToString
 * itself fails, an empty string is sent. Throwables that are not Exceptions are not caught. On
 * success the status code is left untouched.
 */
inline fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    try {
        writeReturn(makeCall())
    } catch (e: Exception) {
        val err = try {
            e.stackTraceToString()
        } catch (t: Throwable) {
            ""
        }
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(err)
    }
}

/**
 * An exception matching the reified type E is lowered by lowerError and reported as
 * UNIFFI_CALL_ERROR. Any other Exception is reported as unexpected with its stack trace.
 */
inline fun <T, reified E : Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue,
) {
    try {
        writeReturn(makeCall())
    } catch (e: Exception) {
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            val err = try {
                e.stackTraceToString()
            } catch (t: Throwable) {
                ""
            }
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(err)
        }
    }
}

/**
 * destroy runs after block even if block throws, and a null disposable is skipped. Any Throwable
 * from destroy is discarded, so the caller sees block's result or exception.
 */
inline fun <T : Disposable?, R> use(disposable: T, block: (T) -> R): R {
        try {
            return block(disposable)
        } finally {
            try {
                // N.B. our implementation is on the nullable type `Disposable?`.
                disposable?.destroy()
            } catch (e: Throwable) {
                // swallow
            }
        }
    }
