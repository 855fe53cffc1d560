/*
 * Replays one of two list-like composables, chosen by which constructor built the object. The
 * first constructor sets kind 0 and draws MarkdownListItems, and the second sets kind 1 and draws
 * the objectives Sidebar. Fields are shared between the two, so items and layout are typed broadly
 * and cast back in invoke, and the int fields play different roles per kind.
 */
package app.markdown2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.mikepenz.markdown.compose.elements.MarkdownListKt;

import java.util.List;

import org.dortador.project.ui.objectives.ObjectivesExpandedPartsKt;

import p4.r_2;

/**
 * Composable lambdas for markdown list items (kind 0) and the objectives sidebar (kind 1).
 */
public final class MarkdownListItemsRenderer implements p4.o_2 {
    /**
     * Set only by the constructors, never passed in, so it always matches the types stored in
     * items and layout and the casts in invoke succeed.
     */
    public final int kind;
    public final String label;
    public final Object items;
    public final int depth;
    public final p4.l_2 itemRenderer;
    public final p4.l_2 nestedRenderer;
    public final z3.e_2 layout;
    /**
     * For kind 0 this holds the flags that get bit 0 and go through updateChangedFlags, while
     * changedFlags goes through as the trailing extra int. For kind 1, level is a plain argument
     * to Sidebar.
     */
    public final int level;
    public final int changedFlags;

    public MarkdownListItemsRenderer(String label, n9.a_2 items, int depth, p4.l_2 itemRenderer, p4.l_2 nestedRenderer, r_2 layout, int level, int changedFlags) {
        kind = 0;
        this.label = label;
        this.items = items;
        this.depth = depth;
        this.itemRenderer = itemRenderer;
        this.nestedRenderer = nestedRenderer;
        this.layout = layout;
        this.level = level;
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
                // For kind 0, a level of 8 reaches updateChangedFlags as 9, and changedFlags
                // passes unchanged.
                MarkdownListKt.MarkdownListItems(this.label, (n9.a_2) this.items, this.depth, this.itemRenderer, this.nestedRenderer, (r_2) this.layout, composer2, RecomposeScopeImplKt.updateChangedFlags(this.level | 1), this.changedFlags);
                break;
            default:
                Composer composer3 = (Composer) composer;
                ((Integer) changed).intValue();
                ObjectivesExpandedPartsKt.Sidebar((List) this.items, this.depth, this.level, this.label, this.itemRenderer, this.nestedRenderer, (p4.a_2) this.layout, composer3, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        }
        return z3.z.a;
    }

    /**
     * Builds the kind 1 variant, placing the nodes list and the p4.a_2 argument in the broadly
     * typed items and layout fields.
     */
    public MarkdownListItemsRenderer(List nodes, int p1, int p2, String p3, p4.l_2 p4, p4.l_2 p5, p4.a_2 p6, int changed) {
        kind = 1;
        items = nodes;
        depth = p1;
        level = p2;
        label = p3;
        itemRenderer = p4;
        nestedRenderer = p5;
        layout = p6;
        changedFlags = changed;
    }
}
