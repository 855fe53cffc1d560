/*
 * Renders a Markdown task-list checkbox with a Material 3 Checkbox: the shared compose
 * MarkdownCheckBox reads content, node and style and passes back the checked flag and a modifier
 * for this lambda to draw.
 */
package com.mikepenz.markdown.m3.elements

import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.TextStyle
import parser.MarkdownNode

@Composable
public fun MarkdownCheckBox(
    content: String,
    node: MarkdownNode,
    style: TextStyle,
) {
    com.mikepenz.markdown.compose.elements.MarkdownCheckBox(
        content,
        node,
        style,
    ) { checked, modifier ->
        Checkbox(
            checked = checked,
            onCheckedChange = null,
            modifier = modifier.semantics {
                // With onCheckedChange null the box only displays state, so the toggle state is
                // set explicitly in semantics for accessibility.
                toggleableState = if (checked) ToggleableState.On else ToggleableState.Off
            },
        )
    }
}
