/*
 * Holds a kind tag and three captured values, and on invoke picks one of twenty-two branches:
 * kinds 0 to 20, plus a fallback for any other kind. Each branch casts label, primary, secondary
 * and the single parameter to the types it expects. Some branches only forward to one call. Others
 * do the work inline: they register items on a LazyListScope, add a lifecycle observer and return
 * a disposable object, choose a section to select, edit or delete mind-map nodes, or swap a
 * painter state object for another. Most branches return Unit. Branch 17 returns a state object,
 * and the lifecycle and navigation branches return the object they build.
 */
package androidx.compose.foundation

import android.content.Context
import androidx.compose.foundation.border.BorderLogic
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionStateKt
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.core.view.r_2
import androidx.core.view.s_2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.o_2
import androidx.lifecycle.viewmodel.compose.d_2
import app.cash.sqldelight.db.SqlPreparedStatement
import app.callbacks.MarkdownCallbacks
import app.lifecycle.DisposableObserver
import app.lifecycle.LifecycleCallback
import app.lifecycle.LifecycleObserverHolder
import app.markdown.MarkdownComponentSet
import app.ui.content.ListItemFactory
import app.ui.list.ListItemKeyFunction
import coil3.compose.internal.UtilsKt
import com.mikepenz.markdown.compose.`LazyMarkdownKt$LazyMarkdownSuccess$lambda$1$0$$inlined$items$3`
import com.valriza.db.ObjectiveQueries
import io.github.jan.supabase.auth.AuthenticatedSupabaseApi
import io.ktor.client.plugins.cache.HttpCacheKt
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.content.OutgoingContent
import kotlin.jvm.internal.f0
import kotlin.jvm.internal.g0
import org.dortador.project.`AppKt$ObjectivesSidebar$lambda$0$0$0$$inlined$items$default$1`
import org.dortador.project.`AppKt$ObjectivesSidebar$lambda$0$0$0$$inlined$items$default$2`
import org.dortador.project.`AppKt$ObjectivesSidebar$lambda$0$0$0$$inlined$items$default$3`
import org.dortador.project.`AppKt$ObjectivesSidebar$lambda$0$0$0$$inlined$items$default$4`
import org.dortador.project.ui.TeddSnackbarState
import org.dortador.project.ui.mindmap.MindMapModel
import org.dortador.project.ui.mindmap.MindMapSnackbarCallback
import org.dortador.project.ui.mindmap.PlacedNode
import org.dortador.project.ui.mindmap.mapTemplates
import org.dortador.project.ui.nav.Section
import p7.a0_2

/**
 * A branch-based lambda that dispatches on [kind] to one of many calls on the captured
 * arguments.
 */
class k : (Any?) -> Any? {

  val kind: Int
  /**
   * label holds a String only in kinds 0, 4, 5, 13 and 15. Elsewhere it holds a List, a
   * LifecycleOwner, a MindMapModel, a painter, a callback or another value.
   */
  val label: Any?
  val primary: Any?
  val secondary: Any?

  constructor(kind: Int, primary: Any?, secondary: Any?, label: String) {
    this.kind = kind
    this.primary = primary
    this.label = label
    this.secondary = secondary
  }

  /**
   * Sets the same fields in a different parameter order, and label accepts any value. Branches
   * such as 7, 8 and 14 need this, because they read label as a list, a LifecycleOwner or a
   * MindMapModel.
   */
  constructor(label: Any?, primary: Any?, secondary: Any?, kind: Int) {
    this.label = label
    this.primary = primary
    this.secondary = secondary
    this.kind = kind
  }

  /**
   * The fields are copied into locals and then cast inside the chosen branch. If kind does not
   * match the stored types, a ClassCastException is thrown at the first failing cast.
   */
  override fun invoke(p1: Any?): Any {
    val kind = kind
    val secondary = secondary
    val primary = primary
    val label = label
    return when (kind) {
      0 ->
              BasicTooltipKt.c(
                      label as String,
                      primary as a0_2,
                      secondary as BasicTooltipState,
                      p1 as SemanticsPropertyReceiver,
              )
      1 ->
              TextFieldSelectionState.k(
                      label as f0,
                      primary as TextFieldSelectionState,
                      secondary as f0,
                      p1 as Offset,
              )
      2 ->
              TextFieldSelectionStateKt.a(
                      label as () -> Any?,
                      primary as TextFieldSelectionState,
                      secondary as () -> Any?,
                      p1 as Offset,
              )
      3 ->
              TextFieldSelectionState_androidKt.d(
                      label as TextFieldSelectionState,
                      primary as a0_2,
                      secondary as Context,
                      p1 as TextContextMenuBuilderScope,
              )
      // The three strings are bound in the order label, primary, secondary. Swapping constructor
      // arguments therefore changes which value goes to which parameter of bindSetSkillAndStep.
      4 ->
              ObjectiveQueries.bindSetSkillAndStep(
                      label as String,
                      primary as String,
                      secondary as String,
                      p1 as SqlPreparedStatement,
              )
      5 ->
              AuthenticatedSupabaseApi.b(
                      label as String,
                      primary as (Any?) -> Any?,
                      secondary as AuthenticatedSupabaseApi,
                      p1 as HttpRequestBuilder,
              )
      // Unlike most branches here, the parameter is a String, not a scope.
      6 ->
              HttpCacheKt.a(
                      label as OutgoingContent,
                      primary as (Any?) -> Any?,
                      secondary as (Any?) -> Any?,
                      p1 as String,
              )
      // Registers list.size items on the scope. Two ListItemKeyFunction objects, tagged 1 and 2
      // and built over the same list, fill the key and content-type positions. The item content is
      // a composable lambda that captures the list, components and callbacks.
      7 -> {
        val list = label as List<*>
        val components = primary as MarkdownComponentSet
        val callbacks = secondary as MarkdownCallbacks

        (p1 as LazyListScope)
                .items(
                        list.size,
                        ListItemKeyFunction(1, ListItemFactory(0), list),
                        ListItemKeyFunction(2, ListItemFactory(1), list),
                        ComposableLambdaKt.composableLambdaInstance(
                                802480018,
                                true,
                                `LazyMarkdownKt$LazyMarkdownSuccess$lambda$1$0$$inlined$items$3`(
                                        list,
                                        components,
                                        callbacks,
                                ),
                        ),
                )
        Unit
      }
      8 -> {
        val owner = label as LifecycleOwner
        val eventTarget = primary as o_2
        val state = secondary as State<*>
        (p1 as DisposableEffectScope)

        // The parameter is only cast, which checks its type; the scope itself is not used. The
        // observer is passed to owner.lifecycle.a before the returned d_2, tagged 3, is built
        // around the owner and that same observer.
        val observer = s_2(2, eventTarget, state)
        owner.lifecycle.a(observer)
        d_2(3, owner, observer)
      }
      9 -> {
        val owner = label as LifecycleOwner
        val callback = primary as LifecycleCallback
        val effect = secondary as (Any?) -> Any?
        (p1 as DisposableEffectScope)

        // A new g0 is made on each call and shared by the observer and the returned
        // DisposableObserver, so both refer to the same instance.
        val resultRef = g0()
        val observer = r_2(callback, resultRef, effect, 1)

        owner.lifecycle.a(observer)
        // Kinds 9 and 10 differ only in these tags: r_2 gets 1 here and 2 there, and
        // DisposableObserver gets 1 here and 0 there. They also differ in passing a
        // LifecycleCallback instead of a LifecycleObserverHolder.
        DisposableObserver(owner, observer, resultRef, 1)
      }
      10 -> {
        val owner = label as LifecycleOwner
        val holder = primary as LifecycleObserverHolder
        val effect = secondary as (Any?) -> Any?
        (p1 as DisposableEffectScope)

        val resultRef = g0()
        val observer = r_2(holder, resultRef, effect, 2)

        owner.lifecycle.a(observer)
        DisposableObserver(owner, observer, resultRef, 0)
      }
      // Finds the first element whose name equals the parameter, but a match that equals the
      // current section is skipped and the search goes on. For example, with list [A, B], section
      // B and B's name, nothing is chosen. With A's name, onSelect receives A.
      11 -> {
        val iterable = label as List<*>
        val onSelect = primary as (Any?) -> Any?
        val section = secondary as Section
        val section_name = (p1 as String)

        val filter =
                iterable.firstOrNull {
                  // Only the elements visited before the first match are cast, so a non-Section
                  // element later in the list is never reached.
                  val candidate = it as Section
                  if (candidate.name == section_name) {
                    candidate != section
                  } else {
                    false
                  }
                }
        // onSelect runs at most once. It does not run for an empty list or when no other section
        // matches.
        if (filter != null) onSelect.invoke(filter)
        Unit
      }
      12 -> {
        val section = label as Section
        val onSelect = primary as (Any?) -> Any?
        val state = secondary as MutableState<Boolean>
        val it = p1 as Section
        // The state is reset to false on every call, even when the chosen section equals the
        // current one and onSelect is skipped.
        state.value = false
        if (it != section) onSelect.invoke(it)
        Unit
      }
      13 -> {
        // Here the list comes from primary and the string from label, which is the reverse of
        // branch 7's layout.
        val list = primary as List<*>
        val s = label as String
        val onSelect = secondary as (Any?) -> Any?
        (p1 as LazyListScope)
                .items(
                        list.size,
                        `AppKt$ObjectivesSidebar$lambda$0$0$0$$inlined$items$default$2`(
                                ListItemFactory(27),
                                list,
                        ),
                        `AppKt$ObjectivesSidebar$lambda$0$0$0$$inlined$items$default$3`(
                                `AppKt$ObjectivesSidebar$lambda$0$0$0$$inlined$items$default$1`.INSTANCE,
                                list,
                        ),
                        ComposableLambdaKt.composableLambdaInstance(
                                802480018,
                                true,
                                `AppKt$ObjectivesSidebar$lambda$0$0$0$$inlined$items$default$4`(
                                        list,
                                        s,
                                        onSelect,
                                ),
                        ),
                )
        Unit
      }
      14 -> {
        val model = label as MindMapModel
        val node = primary as PlacedNode
        val requester = secondary as FocusRequester
        val caret = p1 as String

        // Focus is requested only after commitEdit returns for node.id and the typed text.
        model.commitEdit(node.id, caret)
        requester.requestFocus()
        Unit
      }
      15 -> {
        val model = primary as MindMapModel
        val s = label as String
        val state = secondary as MutableState<String>
        val s2 = p1 as String
        // The state gets the new text before renameLive runs, so it already holds that text if
        // renameLive throws.
        state.value = s2
        model.renameLive(s, s2)
        Unit
      }
      16 -> {
        val model = label as MindMapModel
        val state = primary as MutableState<String?>
        val snackbarState = secondary as TeddSnackbarState
        val id = p1 as String
        mapTemplates
        // Nodes with weight ask for confirmation first; others are deleted right away
        if (model.deletionWeight(id) > 0) {
          // Only the pending id is stored here, and no node is removed on this path. A weight of 0
          // or any negative value takes the other path and leaves state unchanged.
          state.value = id
        } else {
          // The immediate delete passes a MindMapSnackbarCallback, tagged 2, that wraps the
          // snackbar state.
          model.deleteNode(id, MindMapSnackbarCallback(snackbarState, 2))
        }
        Unit
      }
      17 -> {
        val placeholderPainter = label as Painter?
        val fallbackPainter = primary as Painter?
        val errorPainter = secondary as Painter?
        val painterState = p1 as coil3.compose.h_2
        UtilsKt.b

        // Each replacement applies only when the matching painter is non-null. Otherwise the
        // incoming state object is returned unchanged.
        val result =
                when (painterState) {
                  is coil3.compose.f_2 ->
                          if (placeholderPainter != null) coil3.compose.f_2(placeholderPainter)
                          else painterState
                  is coil3.compose.e_2 -> {
                    val errorResult = painterState.b
                    // The type of errorResult.c decides which painter is used: fallbackPainter
                    // when it is a d3.m_2, errorPainter in every other case. errorResult is reused
                    // in the new object either way.
                    if (errorResult.c is d3.m_2) {
                      if (fallbackPainter != null) coil3.compose.e_2(fallbackPainter, errorResult)
                      else painterState
                    } else {
                      if (errorPainter != null) coil3.compose.e_2(errorPainter, errorResult)
                      else painterState
                    }
                  }
                  else -> painterState
                }

        // Unlike most branches, this returns the chosen state object rather than Unit.
        result
      }
      18 -> {
        val onLoading = label as ((Any?) -> Any?)?
        val onSuccess = primary as ((Any?) -> Any?)?
        val onError = secondary as ((Any?) -> Any?)?
        val painterState = p1 as coil3.compose.h_2
        UtilsKt.b

        // At most one callback runs, and it receives the state object itself. A null callback is
        // skipped, a d_2 state calls none, and any other subtype throws
        // NoWhenBranchMatchedException.
        when (painterState) {
          is coil3.compose.f_2 -> onLoading?.invoke(painterState)
          is coil3.compose.g_2 -> onSuccess?.invoke(painterState)
          is coil3.compose.e_2 -> onError?.invoke(painterState)
          is coil3.compose.d_2 -> {}
          else -> throw NoWhenBranchMatchedException()
        }
        Unit
      }
      19 -> {
        val state = label as s1.e_2
        val handler = primary as s1.b_2
        val dispatcher = secondary as r1.c_2
        (p1 as DisposableEffectScope)

        // Throws IllegalArgumentException when state.e is already set, so a state can be attached
        // to only one handler.
        require(state.e == null) {
          "NavigationEventState '$state' is already registered with a NavigationEventHandler '$handler'."
        }
        // The handler is stored on the state before r1.c_2.a is called with the dispatcher. The
        // returned d_2, tagged 4, holds the handler and the state.
        state.e = handler
        r1.c_2.a(dispatcher, handler)
        d_2(4, handler, state)
      }
      // Kind 20 passes a RoundRect to BorderLogic.e. Every kind above 20 or below 0 falls through
      // to BorderLogic.b with a Rect.
      20 -> BorderLogic.e(label as BorderLogic, primary as RoundRect, secondary as Brush, p1 as DrawScope)
      else -> BorderLogic.b(label as BorderLogic, primary as Rect, secondary as Brush, p1 as DrawScope)
    }
  }
}
