/*
 * Holds one captured value and a kind tag, and on invoke casts the value and the parameter to the
 * types that kind needs before forwarding both to one of seven calls. Kinds 0 to 5 each pick a
 * call, and any other kind goes to ScrollState.e with the parameter cast to Float.
 */
package androidx.compose.foundation

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.TraversableNode
import kotlin.jvm.internal.c0

class h0(
        val first: Any,
        val kind: Int,
) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any {
    return when (kind) {
      0 -> MarqueeModifierNode.b(first as ContentDrawScope, p1 as DrawScope)
      1 -> MarqueeModifierNode.a(first as Placeable, p1 as Placeable.PlacementScope)
      2 -> BasicTooltipKt.a(first as BasicTooltipState, p1 as DisposableEffectScope)
      3 -> BorderModifierNode.b(first as BorderModifierNode, p1 as CacheDrawScope)
      4 -> ClickableKt.b(first as c0, p1 as TraversableNode)
      5 -> GestureNodeKt.a(first as (Any?) -> Any?, p1 as TraversableNode)
      else -> ScrollState.e((first as ScrollState), (p1 as Float))
    }
  }
}
