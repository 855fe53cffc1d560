/*
 * Adapts java.lang.ref.Cleaner to UniffiCleaner: each task runs at most once, when clean() is
 * called or when its registered value becomes phantom reachable.
 */
package uniffi.tedd_ffi

// The cleaner of Java 9 and later.
internal class JavaLangRefCleaner : UniffiCleaner {
    val cleaner = java.lang.ref.Cleaner.create()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        JavaLangRefCleanable(cleaner.register(value, cleanUpTask))
}

internal class JavaLangRefCleanable(
    val cleanable: java.lang.ref.Cleaner.Cleanable,
) : UniffiCleaner.Cleanable {
    override fun clean() = cleanable.clean()
}
