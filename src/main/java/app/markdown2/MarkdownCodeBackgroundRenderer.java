/*
 * Holds every argument for one MarkdownCodeBackground_ymN66Js call and replays them when invoked
 * with a composer, so the code background can be drawn again later with identical inputs. Only the
 * change flags are adjusted on the way through; all other fields go across exactly as captured.
 */
package app.markdown2;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.mikepenz.markdown.compose.elements.MarkdownCodeKt;

public final class MarkdownCodeBackgroundRenderer implements p4.o_2 {
    public final long color;
    public final Modifier modifier;
    public final Shape shape;
    public final BorderStroke border;
    public final float elevation;
    public final boolean enabled;
    public final String language;
    public final String label;
    public final p4.o_2 content;
    /**
     * changedFlags and extraFlags feed the two trailing int parameters, and only changedFlags gets
     * bit 0 set.
     */
    public final int changedFlags;
    public final int extraFlags;

    public MarkdownCodeBackgroundRenderer(long color, Modifier modifier, Shape shape, BorderStroke border, float elevation, boolean enabled, String language, String label, p4.o_2 content, int changedFlags, int extraFlags) {
        this.color = color;
        this.modifier = modifier;
        this.shape = shape;
        this.border = border;
        this.elevation = elevation;
        this.enabled = enabled;
        this.language = language;
        this.label = label;
        this.content = content;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    /**
     * Calls the function, passing the provided arguments.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        // The cast fails with ClassCastException if invoke is handed anything but a Composer. The
        // boxed changed value is unboxed and then dropped, so the stored flags are what the target
        // sees.
        Composer composer2 = (Composer) composer;
        ((Integer) changed).intValue();
        // Arguments must stay in this positional order, since some neighbours share a type
        // (language and label are both String) and swapping them would still compile.
        MarkdownCodeKt.MarkdownCodeBackground_ymN66Js(
            this.color,
            this.modifier,
            this.shape,
            this.border,
            this.elevation,
            this.enabled,
            this.language,
            this.label,
            this.content,
            composer2,
            RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1),
            this.extraFlags
        );
        return z3.z.a;
    }
}
