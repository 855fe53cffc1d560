/*
 * Describes one menu entry: a label, an icon string, a click callback and an optional danger flag.
 */
package org.dortador.project.ui.projects

class MenuAction(
    val label: String,
    val icon: String,
    val onClick: () -> Unit,
    val danger: Boolean = false
)
