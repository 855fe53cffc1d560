/*
 * Replays a MarkdownImage call with a captured source string and image source once a composer is
 * supplied.
 */
package app.markdown2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.mikepenz.markdown.compose.elements.MarkdownImageKt;

/**
 * Shared markdown content composable component for the MarkdownImage element.
 */
public final class MarkdownImageRenderer implements p4.o_2 {
    /**
     * Read only by the switch in invoke, and both branches make the same MarkdownImage call, so
     * its value does not change what is called.
     */
    public final int kind;
    public final String source;
    public final n9.a_2 imageSource;
    public final int changedFlags;

    /**
     * Parameter order differs from field order: flags and kind come first, then the source string
     * and image source.
     */
    public MarkdownImageRenderer(int changedFlags, int kind, String source, n9.a_2 imageSource) {
        this.kind = kind;
        this.source = source;
        this.imageSource = imageSource;
        this.changedFlags = changedFlags;
    }

    /**
     * Calls the function, passing the provided arguments.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                // Sets bit 0 of the stored flags before updateChangedFlags, so 0 becomes 1.
                MarkdownImageKt.MarkdownImage(this.source, this.imageSource, composer2, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
            default:
                Composer composer3 = (Composer) composer;
                ((Integer) changed).intValue();
                MarkdownImageKt.MarkdownImage(this.source, this.imageSource, composer3, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
        }
        return z3.z.a;
    }
}
