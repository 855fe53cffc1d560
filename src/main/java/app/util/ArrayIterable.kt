/*
 * Casts the stored object according to an integer kind code and returns an iterator over it. The
 * object can be a typed array, a callback, a sequence or an element source.
 */
package app.util

import functions.ActionCallback
import serializers.ElementSource
import sequences.ItemSequence

/** Iterates over [value], read as the kind of source that [kind] names. */
public class ArrayIterable(@JvmField public val value: Any?, @JvmField public val kind: Int) : Iterable<Any?> {
  override fun iterator(): Iterator<Any?> {
    val array = value
    return when (kind) {
      0 -> (array as Array<*>).iterator()
      1 -> (array as IntArray).iterator()
      2 -> (array as LongArray).iterator()
      3 -> (array as FloatArray).iterator()
      4 -> (array as DoubleArray).iterator()
      // Kind 5 calls the callback again for every iterator request and wraps the Iterator it
      // returns.
      5 -> IndexedIterator((array as ActionCallback).invoke() as Iterator<*>)
      6 -> (array as ItemSequence).iterator()
      else -> ElementIterator(array as ElementSource)
    }
  }
}
