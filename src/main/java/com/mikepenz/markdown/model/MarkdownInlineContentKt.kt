/*
 * Wraps a map of InlineTextContent in RecomposeScopeUpdate, returned as IndexedUpdateArgs; with no
 * argument the map defaults to ImagePickerCallback.empty.
 */
package com.mikepenz.markdown.model

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import common.ImagePickerCallback
import content.IndexedUpdateArgs
import content.RecomposeScopeUpdate

@Composable
fun markdownInlineContent(inlineTextContent: Map<String, InlineTextContent> = ImagePickerCallback.empty): IndexedUpdateArgs =
    RecomposeScopeUpdate(inlineTextContent)
