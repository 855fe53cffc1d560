/*
 * Adapts a three-argument call (modifier, composer, changed flags) into one of twelve Markdown
 * element functions, picked once by the switching value given at construction. Each branch unboxes
 * the arguments, then passes the captured modifier first and the call-time modifier second. It
 * returns whatever the target returns. Each package has six functions, named a to f, and each of
 * the twelve is reached by exactly one branch.
 */
package app.ui.content;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.mikepenz.markdown.compose.MarkdownKt;

import functions.ComposableFunction3;

// Element lambda that forwards to one of the compose (0-5) or m3 (6 and up) Markdown element functions.
public final class MarkdownLambda implements ComposableFunction3 {
    /**
     * 0 to 5 reach compose functions b, f, c, a, d, e in that order, and 6 to 10 reach m3
     * functions f, d, c, b, a. Any other value, negatives included, reaches m3 e.
     */
    public final int switching_field;
    /**
     * Captured once and passed as the first argument on every call, ahead of the modifier supplied
     * at call time.
     */
    public final Modifier modifier;

    public MarkdownLambda(Modifier modifier, int switchingField) {
        this.switching_field = switchingField;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        // The third argument must be a non-null Integer, otherwise the cast or unboxing throws
        // before any target runs.
        switch (this.switching_field) {
            case 0: {
                Modifier innerModifier = (Modifier) first;
                Composer composer = (Composer) second;
                int changed = ((Integer) third).intValue();
                return MarkdownKt.b(this.modifier, innerModifier, composer, changed);
            }
            case 1: {
                Modifier innerModifier = (Modifier) first;
                Composer composer = (Composer) second;
                int changed = ((Integer) third).intValue();
                return MarkdownKt.f(this.modifier, innerModifier, composer, changed);
            }
            case 2: {
                Modifier innerModifier = (Modifier) first;
                Composer composer = (Composer) second;
                int changed = ((Integer) third).intValue();
                return MarkdownKt.c(this.modifier, innerModifier, composer, changed);
            }
            case 3: {
                Modifier innerModifier = (Modifier) first;
                Composer composer = (Composer) second;
                int changed = ((Integer) third).intValue();
                return MarkdownKt.a(this.modifier, innerModifier, composer, changed);
            }
            case 4: {
                Modifier innerModifier = (Modifier) first;
                Composer composer = (Composer) second;
                int changed = ((Integer) third).intValue();
                return MarkdownKt.d(this.modifier, innerModifier, composer, changed);
            }
            case 5: {
                Modifier innerModifier = (Modifier) first;
                Composer composer = (Composer) second;
                int changed = ((Integer) third).intValue();
                return MarkdownKt.e(this.modifier, innerModifier, composer, changed);
            }
            // From here on the m3 package is used, and its letter order differs from the compose
            // cases above, so changing a case means checking both lists.
            case 6: {
                Modifier innerModifier = (Modifier) first;
                Composer composer = (Composer) second;
                int changed = ((Integer) third).intValue();
                return com.mikepenz.markdown.m3.MarkdownKt.f(this.modifier, innerModifier, composer, changed);
            }
            case 7: {
                Modifier innerModifier = (Modifier) first;
                Composer composer = (Composer) second;
                int changed = ((Integer) third).intValue();
                return com.mikepenz.markdown.m3.MarkdownKt.d(this.modifier, innerModifier, composer, changed);
            }
            case 8: {
                Modifier innerModifier = (Modifier) first;
                Composer composer = (Composer) second;
                int changed = ((Integer) third).intValue();
                return com.mikepenz.markdown.m3.MarkdownKt.c(this.modifier, innerModifier, composer, changed);
            }
            case 9: {
                Modifier innerModifier = (Modifier) first;
                Composer composer = (Composer) second;
                int changed = ((Integer) third).intValue();
                return com.mikepenz.markdown.m3.MarkdownKt.b(this.modifier, innerModifier, composer, changed);
            }
            case 10: {
                Modifier innerModifier = (Modifier) first;
                Composer composer = (Composer) second;
                int changed = ((Integer) third).intValue();
                return com.mikepenz.markdown.m3.MarkdownKt.a(this.modifier, innerModifier, composer, changed);
            }
            // Catches every value outside 0 to 10, so an unexpected switching value lands on m3 e
            // rather than failing.
            default: {
                Modifier innerModifier = (Modifier) first;
                Composer composer = (Composer) second;
                int changed = ((Integer) third).intValue();
                return com.mikepenz.markdown.m3.MarkdownKt.e(this.modifier, innerModifier, composer, changed);
            }
        }
    }
}
