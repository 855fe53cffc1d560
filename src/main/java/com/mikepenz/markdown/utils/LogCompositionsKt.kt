/*
 * Composable taking an ActionCallback message; its body is empty, so calls have no effect.
 */
package com.mikepenz.markdown.utils

import androidx.compose.runtime.Composable
import functions.ActionCallback

@Composable
internal fun LogCompositions(message: ActionCallback) {
}
