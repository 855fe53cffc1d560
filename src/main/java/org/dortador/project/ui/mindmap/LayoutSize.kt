/*
 * Width and height pair with no position, unlike LayoutRect.
 */
package org.dortador.project.ui.mindmap

class LayoutSize(val width: Float, val height: Float)
