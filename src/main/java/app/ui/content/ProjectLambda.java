/*
 * Stores the arguments of one of three composable calls in Object-typed fields, so a single class
 * can replay any of them when its scope restarts. Switching value 0 replays the compose Markdown,
 * 1 the m3 Markdown, and any other value ProjectMain; invoke casts each field back to the type
 * that call expects. The first constructor fills the fields from Markdown arguments with a
 * caller-chosen switching value. The second fills them from ProjectMain arguments and fixes the
 * value at 2. A constructor and switching value that disagree fail only in invoke, with a
 * ClassCastException at the first mismatched cast.
 */
package app.ui.content;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.mikepenz.markdown.compose.MarkdownKt;
import com.mikepenz.markdown.model.ImageTransformer;
import com.valriza.db.Organization;
import com.valriza.db.Project;

import java.util.List;

import app.markdown.MarkdownComponentSet;

import core.LambdaFunction;
import core.UnitResult;

import elements.ElementCallback;
import elements.ImagePickerCallback;
import elements.IndexedUpdateArgs;
import elements.MindMapFactory;
import elements.QuickUpdateArgs;
import elements.RenderState;
import elements.TextCallback;
import elements.TokenColorResolver;
import elements.UpdateTimerStateBinder;

import functions.ActionCallback;
import functions.ComposableFunction3;
import functions.ComposeFunction2;
import functions.ResultEmitter;
import functions.UpdateCallback;

import org.dortador.project.db.TeddRepositories;
import org.dortador.project.ui.projects.KanbanDragState;
import org.dortador.project.ui.projects.ProjectView;
import org.dortador.project.ui.projects.ProjectsExpandedPartsKt;

// Recompose lambda shared by the compose Markdown (0), m3 Markdown (1) and ProjectMain (2) composables;
// the captured fields are reused with different types depending on _switching_field.
public final class ProjectLambda implements ComposeFunction2 {
    /**
     * Holds the MindMapFactory for modes 0 and 1, or the Project for mode 2. The other fields pair
     * Markdown and ProjectMain arguments by position, except that updateCallback goes to onToggle
     * and trailingLambda to list, the reverse of their order.
     */
    public final Object project;
    public final Object view;
    public final int _switching_field;
    public final Object onSelect;
    public final Object onRename;
    public final Object onAction;
    public final Object onMove;
    public final Object onRemove;
    public final Object onCreate;
    public final Object onDismiss;
    public final Object kanbanState;
    /**
     * Typed LambdaFunction rather than Object, so contentLambda and the drag ResultEmitter must
     * both be LambdaFunction subtypes for the constructors to compile; onToggle imposes the same
     * on updateCallback and its ResultEmitter.
     */
    public final LambdaFunction dragState;
    /**
     * Holds trailingLambda in modes 0 and 1, or the List in mode 2; invoke casts it to
     * ComposableFunction3 or List accordingly.
     */
    public final Object list;
    public final LambdaFunction onToggle;
    /**
     * The three flag words serve every mode; only this one gets bit 0 forced on in invoke, and
     * flagsExtra is passed back untouched.
     */
    public final int changedFlags;
    public final int changedFlagsAlt;
    public final int flagsExtra;
    public final Object organization;
    public final Object repositories;

    /**
     * switchingField must be 0 or 1 here, since any other value sends invoke to ProjectMain, whose
     * casts expect the Project-side types.
     */
    public ProjectLambda(MindMapFactory content, RenderState state, ImagePickerCallback imagePicker, Modifier modifier, UpdateTimerStateBinder timerBinder, TokenColorResolver tokenColors, ImageTransformer imageTransformer, ElementCallback elementCallback, TextCallback textCallback, IndexedUpdateArgs indexedArgs, MarkdownComponentSet componentSet, QuickUpdateArgs quickArgs, ComposableFunction3 contentLambda, UpdateCallback updateCallback, ComposableFunction3 trailingLambda, int changedFlags, int changedFlagsAlt, int flagsExtra, int switchingField) {
        this._switching_field = switchingField;
        this.project = content;
        this.organization = state;
        this.repositories = imagePicker;
        this.view = modifier;
        this.onSelect = timerBinder;
        this.onRename = tokenColors;
        this.onAction = imageTransformer;
        this.onMove = elementCallback;
        this.onRemove = textCallback;
        this.onCreate = indexedArgs;
        this.onDismiss = componentSet;
        this.kanbanState = quickArgs;
        this.dragState = contentLambda;
        this.list = trailingLambda;
        this.onToggle = updateCallback;
        this.changedFlags = changedFlags;
        this.changedFlagsAlt = changedFlagsAlt;
        this.flagsExtra = flagsExtra;
    }

    /**
     * The switching value is fixed at 2, so invoke always takes the ProjectMain path for objects
     * built here.
     */
    public ProjectLambda(Project project, Organization organization, TeddRepositories repositories, ProjectView view, ResultEmitter onSelect, ResultEmitter onRename, ActionCallback onAction, ResultEmitter onMove, ResultEmitter onRemove, ActionCallback onCreate, ActionCallback onDismiss, KanbanDragState kanbanState, ResultEmitter dragState, List list, ResultEmitter onToggle, int changedFlags, int changedFlagsAlt, int flagsExtra) {
        this._switching_field = 2;
        this.project = project;
        this.organization = organization;
        this.repositories = repositories;
        this.view = view;
        this.onSelect = onSelect;
        this.onRename = onRename;
        this.onAction = onAction;
        this.onMove = onMove;
        this.onRemove = onRemove;
        this.onCreate = onCreate;
        this.onDismiss = onDismiss;
        this.kanbanState = kanbanState;
        this.dragState = dragState;
        this.list = list;
        this.onToggle = onToggle;
        this.changedFlags = changedFlags;
        this.changedFlagsAlt = changedFlagsAlt;
        this.flagsExtra = flagsExtra;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this._switching_field) {
            case 0: {
                // The changed argument is only unboxed, so a non-Integer throws; the replay uses
                // the captured flag words instead.
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Passes dragState, onToggle, then list, which restores the Markdown order of
                // contentLambda, updateCallback and trailingLambda. OR-ing 1 into the first flag
                // word forces recomposition, so a captured 2 becomes 3.
                MarkdownKt.Markdown((MindMapFactory) this.project, (RenderState) this.organization, (ImagePickerCallback) this.repositories, (Modifier) this.view, (UpdateTimerStateBinder) this.onSelect, (TokenColorResolver) this.onRename, (ImageTransformer) this.onAction, (ElementCallback) this.onMove, (TextCallback) this.onRemove, (IndexedUpdateArgs) this.onCreate, (MarkdownComponentSet) this.onDismiss, (QuickUpdateArgs) this.kanbanState, (ComposableFunction3) this.dragState, (UpdateCallback) this.onToggle, (ComposableFunction3) this.list, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsAlt), this.flagsExtra);
                return UnitResult.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Uses the same casts and argument order as case 0, but calls the m3 package's
                // Markdown.
                com.mikepenz.markdown.m3.MarkdownKt.Markdown((MindMapFactory) this.project, (RenderState) this.organization, (ImagePickerCallback) this.repositories, (Modifier) this.view, (UpdateTimerStateBinder) this.onSelect, (TokenColorResolver) this.onRename, (ImageTransformer) this.onAction, (ElementCallback) this.onMove, (TextCallback) this.onRemove, (IndexedUpdateArgs) this.onCreate, (MarkdownComponentSet) this.onDismiss, (QuickUpdateArgs) this.kanbanState, (ComposableFunction3) this.dragState, (UpdateCallback) this.onToggle, (ComposableFunction3) this.list, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsAlt), this.flagsExtra);
                return UnitResult.INSTANCE;
            }
        }
        // Reached for every switching value other than 0 and 1, not just 2.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Here list comes before onToggle, matching the ProjectMain signature; the flag words get
        // the same treatment as in the Markdown branches.
        ProjectsExpandedPartsKt.ProjectMain((Project) this.project, (Organization) this.organization, (TeddRepositories) this.repositories, (ProjectView) this.view, (ResultEmitter) this.onSelect, (ResultEmitter) this.onRename, (ActionCallback) this.onAction, (ResultEmitter) this.onMove, (ResultEmitter) this.onRemove, (ActionCallback) this.onCreate, (ActionCallback) this.onDismiss, (KanbanDragState) this.kanbanState, (ResultEmitter) this.dragState, (List) this.list, (ResultEmitter) this.onToggle, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsAlt), this.flagsExtra);
        return UnitResult.INSTANCE;
    }
}
