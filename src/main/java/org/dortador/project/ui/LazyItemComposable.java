/*
 * Captures what one lazy list row needs and replays it when the list composes that row with its
 * item scope, composer and flags. The constructor overload used fixes the variant: the TeddCommand
 * form gives a palette row and the TeddMenuEntry form gives a menu row. Both forms take the same
 * MutableIntState for the highlighted index, and invoke passes it through.
 */
package org.dortador.project.ui;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class LazyItemComposable implements Function3 {
    public final int variant;
    public final boolean $fromList;
    /**
     * Typed Object so one field can hold either a TeddCommand or a TeddMenuEntry. invoke casts it
     * back according to variant, and each constructor stores the entry type its variant expects.
     */
    public final Object $entry;
    public final Function0 $onClick;
    public final int $position;
    public final MutableIntState $highlightedIndex;

    // Lazy list item content: a command palette row (variant 0) or a menu entry row (variant 1).

    public LazyItemComposable(final boolean $fromList, final TeddCommand $entry, final Function0 $onClick, final int $position, final MutableIntState $highlightedIndex) {
        this.variant = 0;
        this.$fromList = $fromList;
        this.$entry = $entry;
        this.$onClick = $onClick;
        this.$position = $position;
        this.$highlightedIndex = $highlightedIndex;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        switch (this.variant) {
            case 0 -> {
                return TeddCommandPaletteKt.TeddListItem(this.$fromList, (TeddCommand) this.$entry, this.$onClick, this.$position, this.$highlightedIndex, (LazyItemScope) scope, (Composer) composer, (Integer) changed);
            }
            default -> {
                return TeddMenuKt.menuEntryItem(this.$fromList, (TeddMenuEntry) this.$entry, this.$position, this.$onClick, this.$highlightedIndex, (LazyItemScope) scope, (Composer) composer, (Integer) changed);
            }
        }
    }

    /**
     * Position and callback come in the reverse order of the palette constructor, which matches
     * the argument order menuEntryItem takes.
     */
    public LazyItemComposable(final boolean $fromList, final TeddMenuEntry $entry, final int $position, final Function0 $onClick, final MutableIntState $highlightedIndex) {
        this.variant = 1;
        this.$fromList = $fromList;
        this.$entry = $entry;
        this.$position = $position;
        this.$onClick = $onClick;
        this.$highlightedIndex = $highlightedIndex;
    }
}
