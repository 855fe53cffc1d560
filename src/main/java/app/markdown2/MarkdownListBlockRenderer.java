/*
 * Captures the fourteen arguments of MarkdownListKt.a and replays them, with the composer, when
 * invoked. Nothing is transformed on the way, and both flag values reach the call exactly as
 * stored.
 */
package app.markdown2;

import androidx.compose.runtime.Composer;

import com.mikepenz.markdown.compose.elements.MarkdownListKt;

import p4.r_2;

import r3.f0;
import r3.x;

public final class MarkdownListBlockRenderer implements p4.o_2 {
    public final String text;
    public final n9.a_2 blocks;
    public final n9.a_2 inlines;
    public final int level;
    public final int spacing;
    public final int index;
    public final l3.e_2 markdownTheme;
    public final f0 textStyle;
    public final x layout;
    public final p4.l_2 itemRenderer;
    public final p4.l_2 markerRenderer;
    public final r_2 options;
    public final int changedFlags;
    public final int extraFlags;

    public MarkdownListBlockRenderer(String text, n9.a_2 blocks, n9.a_2 inlines, int level, int spacing, int index, l3.e_2 markdownTheme, f0 textStyle, x layout, p4.l_2 itemRenderer, p4.l_2 markerRenderer, r_2 options, int changedFlags, int extraFlags) {
        this.text = text;
        this.blocks = blocks;
        this.inlines = inlines;
        this.level = level;
        this.spacing = spacing;
        this.index = index;
        this.markdownTheme = markdownTheme;
        this.textStyle = textStyle;
        this.layout = layout;
        this.itemRenderer = itemRenderer;
        this.markerRenderer = markerRenderer;
        this.options = options;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    /**
     * Unlike most renderers here, changedFlags is passed without bit 0 or updateChangedFlags, so
     * the stored value is exactly what the target receives.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).getClass();
        // The composer goes between options and the two flag ints. The int fields level, spacing
        // and index must stay in this order, since swapping them still compiles.
        MarkdownListKt.a(this.text, this.blocks, this.inlines, this.level, this.spacing, this.index, this.markdownTheme, this.textStyle, this.layout, this.itemRenderer, this.markerRenderer, this.options, composer2, this.changedFlags, this.extraFlags);
        return z3.z.a;
    }
}
