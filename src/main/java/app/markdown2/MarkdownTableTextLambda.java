/*
 * Holds the arguments of one MarkdownTableBasicText call so the Compose runtime can rerun it: the
 * constructor captures text, node, style, line limit, overflow, table builder and both masks, and
 * invoke replays the call with the given Composer.
 */
package app.markdown2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextStyle;

import com.mikepenz.markdown.compose.elements.MarkdownTableKt;

public final class MarkdownTableTextLambda implements functions.ComposeFunction2 {

    public final String text;

    public final markdownast.MarkdownNode node;

    public final TextStyle style;

    public final int maxLines;

    public final int overflow;

    public final markdowntable.MarkdownTableBuilder tableBuilder;

    public final int changed;

    public final int defaults;

    public MarkdownTableTextLambda(String text, markdownast.MarkdownNode node, TextStyle style, int maxLines, int overflow, markdowntable.MarkdownTableBuilder tableBuilder, int changed, int defaults) {
        this.text = text;
        this.node = node;
        this.style = style;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.tableBuilder = tableBuilder;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        ProvidableCompositionLocal providableCompositionLocal = MarkdownTableKt.a;
        // The boxed Integer is only unboxed, which throws on null; the captured changed mask gets
        // bit 0 set and goes through updateChangedFlags, while defaults is passed as captured.
        MarkdownTableKt.MarkdownTableBasicText_kKmfEb0(this.text, this.node, this.style, this.maxLines, this.overflow, this.tableBuilder, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return results.UnitResult.INSTANCE;
    }
}
