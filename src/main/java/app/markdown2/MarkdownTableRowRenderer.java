/*
 * Replays a MarkdownTableRow_BvHgwxg call once a composer arrives, passing the captured row text,
 * content, width, style, row index, vertical alignment, two further indices and table style. The
 * row call takes columnIndex before cellIndex, the reverse of the header renderer, and the fields
 * are passed in exactly that order.
 */
package app.markdown2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.text.TextStyle;

import com.mikepenz.markdown.compose.elements.MarkdownTableKt;

public final class MarkdownTableRowRenderer implements p4.o_2 {
    public final String text;
    public final n9.a_2 content;
    public final float width;
    public final TextStyle textStyle;
    /**
     * rowIndex sits between textStyle and alignment in both the constructor and the call; moving
     * it would shift every later argument.
     */
    public final int rowIndex;
    public final Alignment.Vertical alignment;
    public final int columnIndex;
    public final int cellIndex;
    public final j3.b_2 tableStyle;
    public final int changedFlags;
    public final int extraFlags;

    public MarkdownTableRowRenderer(String text, n9.a_2 content, float width, TextStyle textStyle, int rowIndex, Alignment.Vertical alignment, int columnIndex, int cellIndex, j3.b_2 tableStyle, int changedFlags, int extraFlags) {
        this.text = text;
        this.content = content;
        this.width = width;
        this.textStyle = textStyle;
        this.rowIndex = rowIndex;
        this.alignment = alignment;
        this.columnIndex = columnIndex;
        this.cellIndex = cellIndex;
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
        // changedFlags gets bit 0 before updateChangedFlags, so 2 arrives as 3; extraFlags is
        // passed as stored.
        MarkdownTableKt.MarkdownTableRow_BvHgwxg(this.text, this.content, this.width, this.textStyle, this.rowIndex, this.alignment, this.columnIndex, this.cellIndex, this.tableStyle, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.extraFlags);
        return z3.z.a;
    }
}
