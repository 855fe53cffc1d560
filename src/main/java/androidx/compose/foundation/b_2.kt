/*
 * Stores an opcode and two arguments, and when invoked forwards them with the parameter to one of
 * seven calls chosen by the opcode. Opcodes 0 through 5 each pick one target, and every other
 * value, negative ones included, reaches FocusableNode.a. Each branch casts arg0, arg1 and p1 to
 * the types its target takes. The opcode must therefore be paired with matching arguments, or a
 * ClassCastException is thrown. The target's result is returned as is.
 */
package androidx.compose.foundation

import android.content.Context
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.input.indirect.IndirectPointerInputChange
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.c0

/**
 * A compact, branch-based one-argument lambda.
 *
 * @param opcode The mode of operation, indicating which call to perform.
 * @param arg0 The first constructor argument.
 * @param arg1 The second constructor argument.
 */
class b_2(
        val opcode: Int,
        val arg0: Any?,
        val arg1: Any?,
) : (Any?) -> Any? {

  override fun invoke(p1: Any?): Any? {
    return if (opcode == 0) {
      AndroidExternalSurface_androidKt.b(
              arg0 as (Any?) -> Any?,
              arg1 as AndroidExternalSurfaceState,
              p1 as Context,
      )
    } else if (opcode == 1) {
      // Opcodes 1 and 6 both expect a MutableInteractionSource and a Throwable parameter, but
      // opcode 1 also requires arg1 to be a PressInteraction.Cancel.
      AbstractClickableNode.c(
              arg0 as MutableInteractionSource,
              arg1 as PressInteraction.Cancel,
              p1 as Throwable,
      )
    } else if (opcode == 2) {
      BorderModifierNode.a(arg0 as Path, arg1 as Brush, p1 as ContentDrawScope)
    } else if (opcode == 3) {
      BorderModifierNode.e(arg0 as Outline.Generic, arg1 as Brush, p1 as ContentDrawScope)
    } else if (opcode == 4) {
      // Opcodes 4 and 5 differ only in the change held in arg0: an IndirectPointerInputChange here
      // and a PointerInputChange for 5.
      ClickableKt.a(
              arg0 as IndirectPointerInputChange,
              arg1 as c0,
              p1 as GestureConnection,
      )
    } else if (opcode == 5) {
      ClickableKt.f(
              arg0 as PointerInputChange,
              arg1 as c0,
              p1 as GestureConnection,
      )
    } else {
      FocusableNode.a(arg0 as MutableInteractionSource, arg1 as Interaction, p1 as Throwable)
    }
  }
}
