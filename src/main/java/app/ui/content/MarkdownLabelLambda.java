/*
 * Holds every argument of one Markdown call so the call can be replayed when Compose restarts its
 * scope. Each invoke casts the composer and recomputes the changed-flag words from the captured
 * ones. It then passes the stored values, by position, to the Markdown function of the package
 * chosen at construction, and returns UnitResult.INSTANCE.
 */
package app.ui.content;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.mikepenz.markdown.compose.MarkdownKt;
import com.mikepenz.markdown.model.ImageTransformer;

import app.markdown.MarkdownComponentSet;

import core.UnitResult;

import elements.ElementCallback;
import elements.ImagePickerCallback;
import elements.IndexedUpdateArgs;
import elements.MapperAdapter;
import elements.QuickUpdateArgs;
import elements.RenderState;
import elements.TextCallback;
import elements.TokenColorResolver;
import elements.UpdateTimerStateBinder;

import functions.ComposableFunction3;
import functions.ComposeFunction2;
import functions.UpdateCallback;

// Recompose lambda for the compose (0) or m3 (otherwise) Markdown composable.
public final class MarkdownLabelLambda implements ComposeFunction2 {
    /**
     * 0 selects the compose Markdown; every other value, negative ones included, selects the m3
     * one.
     */
    public final int _switching_field;
    public final MapperAdapter content;
    public final RenderState state;
    public final ImagePickerCallback imagePicker;
    public final Modifier modifier;
    public final UpdateTimerStateBinder timerBinder;
    public final TokenColorResolver tokenColors;
    public final ImageTransformer imageTransformer;
    public final ElementCallback elementCallback;
    public final TextCallback textCallback;
    /**
     * The only flag word that gets bit 0 forced on in invoke; changedFlagsAlt goes through
     * updateChangedFlags as captured.
     */
    public final int changedFlags;
    public final ComposableFunction3 contentLambda;
    public final int changedFlagsAlt;
    public final UpdateCallback updateCallback;
    public final IndexedUpdateArgs indexedArgs;
    public final MarkdownComponentSet componentSet;
    public final QuickUpdateArgs quickArgs;
    /**
     * Passed back to Markdown exactly as captured, with no updateChangedFlags step.
     */
    public final int flagsExtra;
    public final ComposableFunction3 trailingLambda;

    /**
     * Parameters arrive in a different order from the field declarations, with switchingField
     * last, so callers must follow this signature rather than the field layout.
     */
    public MarkdownLabelLambda(MapperAdapter content, RenderState state, ImagePickerCallback imagePicker, Modifier modifier, UpdateTimerStateBinder timerBinder, TokenColorResolver tokenColors, ImageTransformer imageTransformer, ElementCallback elementCallback, TextCallback textCallback, IndexedUpdateArgs indexedArgs, MarkdownComponentSet componentSet, QuickUpdateArgs quickArgs, ComposableFunction3 contentLambda, UpdateCallback updateCallback, ComposableFunction3 trailingLambda, int changedFlags, int changedFlagsAlt, int flagsExtra, int switchingField) {
        this._switching_field = switchingField;
        this.content = content;
        this.state = state;
        this.imagePicker = imagePicker;
        this.modifier = modifier;
        this.timerBinder = timerBinder;
        this.tokenColors = tokenColors;
        this.imageTransformer = imageTransformer;
        this.elementCallback = elementCallback;
        this.textCallback = textCallback;
        this.indexedArgs = indexedArgs;
        this.componentSet = componentSet;
        this.quickArgs = quickArgs;
        this.contentLambda = contentLambda;
        this.updateCallback = updateCallback;
        this.trailingLambda = trailingLambda;
        this.changedFlags = changedFlags;
        this.changedFlagsAlt = changedFlagsAlt;
        this.flagsExtra = flagsExtra;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this._switching_field) {
            case 0: {
                // The incoming changed value is only unboxed, which throws ClassCastException for
                // a non-Integer; its value is not used, because the flags come from the captured
                // fields.
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // OR-ing in 1 sets the lowest bit, which Compose treats as the force flag, so the
                // replayed call recomposes instead of skipping; a captured 6 (binary 110) becomes
                // 7 (binary 111) before updateChangedFlags.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                int updatedFlagsAlt = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsAlt);
                // Argument order must match the compose Markdown overload exactly; the m3 branch
                // below passes the same list in the same order.
                MarkdownKt.Markdown(this.content, this.state, this.imagePicker, this.modifier, this.timerBinder, this.tokenColors, this.imageTransformer, this.elementCallback, this.textCallback, this.indexedArgs, this.componentSet, this.quickArgs, this.contentLambda, this.updateCallback, this.trailingLambda, composer, updatedFlags, updatedFlagsAlt, this.flagsExtra);
                return UnitResult.INSTANCE;
            }
        }
        // Reached for any switching value other than 0; it repeats case 0 step for step but calls
        // the m3 package's Markdown.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updatedFlagsAlt = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsAlt);
        com.mikepenz.markdown.m3.MarkdownKt.Markdown(this.content, this.state, this.imagePicker, this.modifier, this.timerBinder, this.tokenColors, this.imageTransformer, this.elementCallback, this.textCallback, this.indexedArgs, this.componentSet, this.quickArgs, this.contentLambda, this.updateCallback, this.trailingLambda, composer, updatedFlags, updatedFlagsAlt, this.flagsExtra);
        return UnitResult.INSTANCE;
    }
}
