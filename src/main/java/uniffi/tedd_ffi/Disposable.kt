package uniffi.tedd_ffi

/**
 * Implemented by objects that hold native resources which are released with [destroy].
 *
 * The companion's `destroy` releases every `Disposable` among its arguments, including
 * the `Disposable` elements of lists, maps and other iterables.
 */
@Suppress("ktlint")
interface Disposable {
    public fun destroy()

    companion object {
        // Only map values are destroyed, never keys. Nested collections are not searched. Null and
        // other non-Disposable arguments are skipped. ArrayList is matched before Iterable so it
        // gets the indexed loop.
        fun destroy(vararg args: Any?) {
            for (object_ in args) {
                when(object_) {
                    is Disposable -> object_.destroy()
                    is ArrayList<*> -> {
                        for (idx in object_.indices) {
                            val element = object_[idx]
                            if (element is Disposable) element.destroy()
                        }
                    }
                    is Map<*, *> -> object_.forEach { (_, value) ->
                        if (value is Disposable) value.destroy()
                    }
                    is Iterable<*> -> object_.forEach {
                        if (it is Disposable) it.destroy()
                    }
                }
            }
        }
    }
}
