package org.dortador.project.ui.projects

import com.valriza.db.Task

// Tasks sorted by their order index.
private fun tasksByOrderIndex(tasks: List<Task>): List<Task> =
    tasks.sortedBy { it.order_index }
