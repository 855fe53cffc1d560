package app.util

import functions.ComposeFunction2
import sequencebuilders.SequenceBuilders
import sequences.ItemSequence
import sequences.ItemSequenceIterator

/** Exposes [source] as a sequence, read as the kind of source that [kind] names. */
public class IterableAdapter(@JvmField public val source: Any?, @JvmField public val kind: Int) : ItemSequence {
  /**
   * A bare function is read as kind 2, a sequence built from it.
   */
  constructor(o: ComposeFunction2) : this(o, 2)

  override fun iterator(): Iterator<Any?> {
    return when (kind) {
      0 -> (source as Array<*>).iterator()
      1 -> (source as Iterable<*>).iterator()
      2 -> SequenceBuilders.iteratorOf(source as ComposeFunction2)
      // The same iterator is handed out on every call, so a second pass resumes where the first
      // stopped.
      3 -> (source as Iterator<Any?>)
      4 -> ItemSequenceIterator(this)
      else -> (source as CharSequence).iterator()
    }
  }
}
