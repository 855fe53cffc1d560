/*
 * Packs the arguments of two unrelated calls into one function object that takes a single
 * parameter. One constructor fixes branch to 0 and stores a g0, a Float, an Animation, an
 * AnimationState and a callback. The other fixes branch to 1 and stores a Rect, an
 * Outline.Generic, a Brush, a Float and a Path. On invoke the stored values are cast back to those
 * types and passed, with the parameter last, to SuspendAnimationKt.a or BorderLogic.c.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.border.BorderLogic
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.jvm.internal.g0

/**
 * A branch-based lambda. Branch 0 forwards an animation frame, any other branch draws a border.
 */
class l_2 : (Any?) -> Any? {

  val branch: Int // 0 = animation frame, otherwise border drawing
  /**
   * These Any slots hold different types per branch, such as a g0 in branch 0 and a Rect in branch
   * 1, so invoke must cast them back.
   */
  val firstArg: Any
  val secondArg: Any
  val thirdArg: Any
  val floatArg: Float
  val fourthArg: Any

  // Constructor for branch 0 (animation frame)
  constructor(
          firstArg: g0,
          floatArg: Float,
          secondArg: Animation<*, *>,
          thirdArg: AnimationState<*, *>,
          fourthArg: (Any?) -> Any?,
  ) {
    this.branch = 0
    this.firstArg = firstArg
    this.floatArg = floatArg
    this.secondArg = secondArg
    this.thirdArg = thirdArg
    this.fourthArg = fourthArg
  }

  // Constructor for branch 1 (border drawing)
  constructor(
          firstArg: Rect,
          secondArg: Outline.Generic,
          thirdArg: Brush,
          floatArg: Float,
          fourthArg: Path,
  ) {
    this.branch = 1
    this.firstArg = firstArg
    this.secondArg = secondArg
    this.thirdArg = thirdArg
    this.floatArg = floatArg
    this.fourthArg = fourthArg
  }

  /**
   * p1 must be a Long in branch 0 and a DrawScope otherwise. A wrong type throws
   * ClassCastException before the target call runs.
   */
  override fun invoke(p1: Any?): Any {
    return when (branch) {
      0 ->
              SuspendAnimationKt.a(
                      firstArg as g0,
                      floatArg,
                      secondArg as Animation<*, *>,
                      thirdArg as AnimationState<*, *>,
                      fourthArg as (Any?) -> Any?,
                      p1 as Long,
              )
      else ->
              BorderLogic.c(
                      firstArg as Rect,
                      secondArg as Outline.Generic,
                      thirdArg as Brush,
                      floatArg,
                      fourthArg as Path,
                      p1 as DrawScope,
              )
    }
  }
}
