/*
 * Captures the code text, content, style and options for a markdown code element, and when invoked
 * draws it as a fence when kind is 0 or as a block for any other kind. Both branches pass
 * identical arguments and handle the flags the same way, so kind alone selects which call is made.
 */
package app.markdown2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextStyle;

import com.mikepenz.markdown.compose.elements.MarkdownCodeKt;

import p4.r_2;

public final class MarkdownCodeRenderer implements p4.o_2 {
    public final int kind;
    public final String code;
    public final n9.a_2 content;
    public final TextStyle textStyle;
    public final r_2 options;
    public final int flags;
    public final int extraFlags;

    public MarkdownCodeRenderer(String code, n9.a_2 content, TextStyle textStyle, r_2 options, int flags, int extraFlags, int kind) {
        this.kind = kind;
        this.code = code;
        this.content = content;
        this.textStyle = textStyle;
        this.options = options;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    /**
     * The incoming changed value is unboxed only as a type check. The call uses flags with bit 0
     * added (2 becomes 3) plus extraFlags unchanged.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                MarkdownCodeKt.MarkdownCodeFence(this.code, this.content, this.textStyle, this.options, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
                break;
            default:
                Composer composer3 = (Composer) composer;
                ((Integer) changed).intValue();
                MarkdownCodeKt.MarkdownCodeBlock(this.code, this.content, this.textStyle, this.options, composer3, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
                break;
        }
        return z3.z.a;
    }
}
