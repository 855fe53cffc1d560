/*
 * Replays a markdown list call with captured text, parts, style, depth and two renderers. It draws
 * a bullet list when kind is 0 and an ordered list for any other kind, and both branches share the
 * same argument order and flag handling.
 */
package app.markdown2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextStyle;

import com.mikepenz.markdown.compose.elements.MarkdownListKt;

public final class MarkdownListRenderer implements p4.o_2 {
    public final int kind;
    public final String text;
    public final n9.a_2 parts;
    public final TextStyle textStyle;
    public final int depth;
    public final p4.l_2 itemRenderer;
    public final p4.l_2 markerRenderer;
    /**
     * Sent through updateChangedFlags after bit 0 is set; extraFlags goes to the last parameter
     * unchanged.
     */
    public final int changedFlags;
    public final int extraFlags;

    public MarkdownListRenderer(String text, n9.a_2 parts, TextStyle textStyle, int depth, p4.l_2 itemRenderer, p4.l_2 markerRenderer, int changedFlags, int extraFlags, int kind) {
        this.kind = kind;
        this.text = text;
        this.parts = parts;
        this.textStyle = textStyle;
        this.depth = depth;
        this.itemRenderer = itemRenderer;
        this.markerRenderer = markerRenderer;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    /**
     * The changed argument is unboxed and discarded, so a non-Integer throws ClassCastException
     * and a null throws NullPointerException before anything is drawn.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                // changedFlags 0x10 reaches updateChangedFlags as 0x11.
                MarkdownListKt.MarkdownBulletList(this.text, this.parts, this.textStyle, this.depth, this.itemRenderer, this.markerRenderer, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.extraFlags);
                break;
            default:
                Composer composer3 = (Composer) composer;
                ((Integer) changed).intValue();
                MarkdownListKt.MarkdownOrderedList(this.text, this.parts, this.textStyle, this.depth, this.itemRenderer, this.markerRenderer, composer3, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.extraFlags);
                break;
        }
        return z3.z.a;
    }
}
