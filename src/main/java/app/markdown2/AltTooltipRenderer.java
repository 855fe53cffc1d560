/*
 * Defers a composable call until its composer arrives. The constructor captures a string, a
 * content lambda and change flags, and invoke later forwards them to one of two targets chosen by
 * kind. Kinds 0 and 1 both call ImageAltTooltip, while every other kind calls labeledContent.
 */
package app.markdown2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.mikepenz.markdown.compose.elements.MarkdownImageAltTooltipKt;

import org.dortador.project.ui.backup.BackupTabsKt;

/**
 * Composable lambdas that render a string with a content lambda; the kind picks the target.
 */
public final class AltTooltipRenderer implements p4.o_2 {
    /**
     * Fixed at construction, and invoke switches on it, so any value other than 0 or 1 reaches the
     * labeledContent branch.
     */
    public final int kind;
    public final String text;
    public final p4.o_2 content;
    public final int changedFlags;

    public AltTooltipRenderer(String text, p4.o_2 content, int changedFlags, int kind) {
        this.kind = kind;
        this.text = text;
        this.content = content;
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
                // ORs in bit 0 before updateChangedFlags, so flags 4 become 5; the incoming
                // changed argument is unboxed above but otherwise ignored.
                MarkdownImageAltTooltipKt.ImageAltTooltip(this.text, this.content, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 1:
                Composer composer3 = (Composer) composer;
                ((Integer) changed).intValue();
                MarkdownImageAltTooltipKt.ImageAltTooltip(this.text, this.content, composer3, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            default:
                Composer composer4 = (Composer) composer;
                ((Integer) changed).getClass();
                // Unlike the tooltip branches, this one passes changedFlags through unmodified;
                // the getClass call above only throws when changed is null.
                BackupTabsKt.labeledContent(this.text, this.content, composer4, this.changedFlags);
                break;
        }
        return z3.z.a;
    }
}
