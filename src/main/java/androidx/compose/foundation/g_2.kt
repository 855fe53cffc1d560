package androidx.compose.foundation

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import kotlin.jvm.internal.g0

/**
 * A compact, branch-based lambda without arguments.
 *
 * @param opcode The mode of operation, indicating which call to perform.
 * @param arg0 The first constructor argument.
 * @param arg1 The second constructor argument.
 */
class g_2(
        val opcode: Int,
        val arg0: Any?,
        val arg1: Any?,
) : () -> Any? {

  override fun invoke(): Any? {
    return if (opcode == 0) {
      BackgroundNode.a(arg0 as BackgroundNode, arg1 as ContentDrawScope)
    } else if (opcode == 1) {
      MarqueeModifierNode.c(arg0 as MarqueeSpacing, arg1 as MarqueeModifierNode)
    } else {
      // Any opcode other than 0 or 1 lands here, so arg0 must then be a g0 and arg1 a
      // FocusableNode.
      FocusableNode.b(arg0 as g0, arg1 as FocusableNode)
    }
  }
}
