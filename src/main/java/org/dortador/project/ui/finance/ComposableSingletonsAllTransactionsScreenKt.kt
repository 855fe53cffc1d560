package org.dortador.project.ui.finance

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Singletons de lambdas echappees extraits de AllTransactionsScreen.
 */
internal object ComposableSingletonsAllTransactionsScreenKt {
  /**
   * The LazyItemScope receiver means this lambda only fits as the content of a lazy list item.
   */
  val `emptyResult$sharedlib`: @Composable LazyItemScope.() -> Unit = {
        EmptyResult()
      }
}
