/*
 * Orders elements by start position through h0.k. Kind 0 reads BlockImageRange.start, and any
 * other kind reads AnnotatedString.Range.getStart().
 */
package app.markdown2;

import androidx.compose.ui.text.AnnotatedString;

import java.util.Comparator;

import w4.h0;

public final class PositionComparator implements Comparator {
    public final int kind;

    public PositionComparator(int kind) {
        this.kind = kind;
    }

    /**
     * Both arguments must have the type the kind expects, or the cast throws ClassCastException.
     */
    @Override
    public int compare(Object left, Object right) {
        switch (this.kind) {
            case 0:
                return h0.k(((BlockImageRange) left).start, ((BlockImageRange) right).start);
        }
        return h0.k(((AnnotatedString.Range) left).getStart(), ((AnnotatedString.Range) right).getStart());
    }
}
