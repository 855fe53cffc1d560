package org.dortador.project.ui.mindmap

/** Side of the root a branch grows on. */
enum class LayoutSide { Left, Right }

/** Balanced splits the root's branches between both sides; LeftToRight puts them all on the right. */
enum class LayoutMode { Balanced, LeftToRight }
