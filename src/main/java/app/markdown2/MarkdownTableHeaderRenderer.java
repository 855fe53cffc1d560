/*
 * Replays a MarkdownTableHeader_OniuKJc call once a composer is supplied. It passes the captured
 * header text, content, width, style, vertical alignment, two indices and table style. Only
 * changedFlags is altered, gaining bit 0 before updateChangedFlags.
 */
package app.markdown2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.text.TextStyle;

import com.mikepenz.markdown.compose.elements.MarkdownTableKt;

public final class MarkdownTableHeaderRenderer implements p4.o_2 {
    public final String text;
    public final n9.a_2 content;
    public final float width;
    public final TextStyle textStyle;
    public final Alignment.Vertical alignment;
    /**
     * cellIndex and columnIndex are adjacent ints, so only their position here and in the call
     * keeps them apart; swapping them still compiles.
     */
    public final int cellIndex;
    public final int columnIndex;
    public final j3.b_2 tableStyle;
    public final int changedFlags;
    public final int extraFlags;

    public MarkdownTableHeaderRenderer(String text, n9.a_2 content, float width, TextStyle textStyle, Alignment.Vertical alignment, int cellIndex, int columnIndex, j3.b_2 tableStyle, int changedFlags, int extraFlags) {
        this.text = text;
        this.content = content;
        this.width = width;
        this.textStyle = textStyle;
        this.alignment = alignment;
        this.cellIndex = cellIndex;
        this.columnIndex = columnIndex;
        this.tableStyle = tableStyle;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).intValue();
        // static read, initializes MarkdownTableKt
        ProvidableCompositionLocal compositionLocal = MarkdownTableKt.a;
        // Runs after the static read above. extraFlags goes last unchanged, while changedFlags 4
        // arrives as 5.
        MarkdownTableKt.MarkdownTableHeader_OniuKJc(this.text, this.content, this.width, this.textStyle, this.alignment, this.cellIndex, this.columnIndex, this.tableStyle, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.extraFlags);
        return z3.z.a;
    }
}
