/*
 * Builds, on each call, a pair holding a combined map and a list sorted by position. It takes the
 * map held by the captured source and runs MarkdownTextKt.e over the annotated text, using the
 * current size from sizeState and two callbacks. It then combines the source map with that result
 * through m0_2.d0. The list starts empty, is handed to one callback, and is sorted by start
 * position only after e returns.
 */
package app.markdown2;

import app.util.m0_2;
import app.util.x;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.unit.Density;

import com.mikepenz.markdown.compose.elements.MarkdownTextKt;
import com.mikepenz.markdown.model.ImageTransformer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Merges the source map with the content built from the text and pairs it
 * with the collected entries sorted by position.
 */
public final class MarkdownRenderResultSupplier implements p4.a_2 {
    public final r3.w source;
    public final AnnotatedString text;
    public final n9.a_2 theme;
    public final ImageTransformer imageTransformer;
    public final Density density;
    /**
     * Read again on every invoke, so the size used is whatever the state holds at call time, not
     * at construction.
     */
    public final MutableState sizeState;
    public final r3.l_2 options;
    public final SnapshotStateMap definitions;
    public final float spacing;
    public final List extras;

    public MarkdownRenderResultSupplier(
        r3.w source,
        AnnotatedString text,
        n9.a_2 theme,
        ImageTransformer imageTransformer,
        Density density,
        MutableState sizeState,
        r3.l_2 options,
        SnapshotStateMap definitions,
        float spacing,
        List extras
    ) {
        this.source = source;
        this.text = text;
        this.theme = theme;
        this.imageTransformer = imageTransformer;
        this.density = density;
        this.sizeState = sizeState;
        this.options = options;
        this.definitions = definitions;
        this.spacing = spacing;
        this.extras = extras;
    }

    @Override
    public Object invoke() {
        // A new list is made on each call, so elements from earlier calls never carry into this
        // one.
        ArrayList resolvedMarkdownContentCollection = new ArrayList<>();
        // Requires source to be an r3.h_2; any other r3.w subtype throws ClassCastException here.
        Map element = ((r3.h_2) source).a;
        // unbox_impl gives the Size as its packed long, which is the form MarkdownTextKt.e takes
        // here.
        long packedValue = ((Size) sizeState.getValue()).unbox_impl();
        a4.a_2 function1 = new a4.a_2(resolvedMarkdownContentCollection, 25);
        LinkSizeStore function2 = new LinkSizeStore(definitions, 1);
        LinkedHashMap plus = m0_2.d0(
            element,
            MarkdownTextKt.e(
                text,
                theme,
                imageTransformer,
                density,
                packedValue,
                options,
                definitions,
                spacing,
                true,
                extras,
                function1,
                function2,
                128
            )
        );
        // Must run after e returns so the sort covers every element added. PositionComparator kind
        // 0 casts each element to BlockImageRange and orders by its start field.
        List sorted = x.Q1(resolvedMarkdownContentCollection, new PositionComparator(0));
        return new z3.j_2(plus, sorted);
    }
}
