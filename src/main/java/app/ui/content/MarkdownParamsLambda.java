/*
 * Captures the full argument list of the String-content Markdown overload, twenty-one values plus
 * four flag words, and replays it on each invoke. invoke casts the composer and derives three
 * changed-flag words from the captured ones. It leaves the fourth word untouched, calls the
 * compose package's Markdown and returns UnitResult.INSTANCE. There is no switching value, so only
 * this one overload is ever called.
 */
package app.ui.content;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.mikepenz.markdown.compose.MarkdownKt;
import com.mikepenz.markdown.model.ImageTransformer;

import app.markdown.MarkdownComponentSet;

import bindings.ContentBindings;

import core.UnitResult;

import elements.ElementCallback;
import elements.ImagePickerCallback;
import elements.IndexedUpdateArgs;
import elements.QuickUpdateArgs;
import elements.RenderState;
import elements.SlotSet;
import elements.TextCallback;
import elements.TokenColorResolver;
import elements.UpdateTimerStateBinder;

import functions.ComposableFunction3;
import functions.ComposeFunction2;
import functions.UpdateCallback;

import parsing.ContentParser;

// Recompose lambda that re-invokes the String-content Markdown composable with the captured arguments.
public final class MarkdownParamsLambda implements ComposeFunction2 {
    public final ContentParser dataSource;
    public final ContentBindings bindings;
    /**
     * The three booleans are passed by position between slots and trailingLambda; swapping two of
     * them changes behaviour without a compile error, since they share one type.
     */
    public final boolean flagOne;
    public final boolean flagTwo;
    public final boolean flagThree;
    public final SlotSet slots;
    public final RenderState state;
    public final ImagePickerCallback imagePicker;
    public final Modifier modifier;
    public final UpdateTimerStateBinder timerBinder;
    public final TokenColorResolver tokenColors;
    /**
     * Only this word gets bit 0 forced on in invoke; changedFlagsA and changedFlagsB go through
     * updateChangedFlags as captured.
     */
    public final int changedFlagsBase;
    public final ComposableFunction3 trailingLambda;
    public final int changedFlagsA;
    public final int changedFlagsB;
    public final UpdateCallback updateCallback;
    public final IndexedUpdateArgs indexedArgs;
    public final MarkdownComponentSet componentSet;
    public final QuickUpdateArgs quickArgs;
    public final ElementCallback elementCallback;
    public final TextCallback textCallback;
    /**
     * Passed back exactly as captured, with no updateChangedFlags step.
     */
    public final int flagsExtra;
    public final ImageTransformer imageTransformer;
    public final String content;
    public final ComposableFunction3 headerLambda;

    /**
     * Parameter order differs from the field declarations: headerLambda follows updateCallback,
     * and the flag words come last, in the order base, A, B, then flagsExtra.
     */
    public MarkdownParamsLambda(String content, RenderState state, ImagePickerCallback imagePicker, Modifier modifier, UpdateTimerStateBinder timerBinder, TokenColorResolver tokenColors, ContentBindings bindings, ContentParser dataSource, ImageTransformer imageTransformer, ElementCallback elementCallback, TextCallback textCallback, IndexedUpdateArgs indexedArgs, MarkdownComponentSet componentSet, QuickUpdateArgs quickArgs, SlotSet slots, boolean flagOne, boolean flagTwo, boolean flagThree, ComposableFunction3 trailingLambda, UpdateCallback updateCallback, ComposableFunction3 headerLambda, int changedFlagsBase, int changedFlagsA, int changedFlagsB, int flagsExtra) {
        this.content = content;
        this.state = state;
        this.imagePicker = imagePicker;
        this.modifier = modifier;
        this.timerBinder = timerBinder;
        this.tokenColors = tokenColors;
        this.bindings = bindings;
        this.dataSource = dataSource;
        this.imageTransformer = imageTransformer;
        this.elementCallback = elementCallback;
        this.textCallback = textCallback;
        this.indexedArgs = indexedArgs;
        this.componentSet = componentSet;
        this.quickArgs = quickArgs;
        this.slots = slots;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.trailingLambda = trailingLambda;
        this.updateCallback = updateCallback;
        this.headerLambda = headerLambda;
        this.changedFlagsBase = changedFlagsBase;
        this.changedFlagsA = changedFlagsA;
        this.changedFlagsB = changedFlagsB;
        this.flagsExtra = flagsExtra;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The changed argument is only unboxed, which throws ClassCastException for a non-Integer;
        // the flags used come from the captured fields.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // OR-ing in 1 sets the lowest bit, the Compose force flag, so the replayed call does not
        // skip; a captured base of 4 becomes 5 before updateChangedFlags.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsBase | 1);
        int updatedFlagsA = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsA);
        int updatedFlagsB = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsB);
        // Argument order must match the String-content compose Markdown overload exactly, with the
        // composer after headerLambda and before the four flag words.
        MarkdownKt.Markdown(this.content, this.state, this.imagePicker, this.modifier, this.timerBinder, this.tokenColors, this.bindings, this.dataSource, this.imageTransformer, this.elementCallback, this.textCallback, this.indexedArgs, this.componentSet, this.quickArgs, this.slots, this.flagOne, this.flagTwo, this.flagThree, this.trailingLambda, this.updateCallback, this.headerLambda, composer, updatedFlags, updatedFlagsA, updatedFlagsB, this.flagsExtra);
        return UnitResult.INSTANCE;
    }
}
