/*
 * Function that returns null for every item, whatever its input.
 */
package org.dortador.project.ui.projects

val NoItemKey: (Any?) -> Any? = { null }
