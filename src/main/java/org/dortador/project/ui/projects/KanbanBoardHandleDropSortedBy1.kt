package org.dortador.project.ui.projects

import com.valriza.db.Task

// Column tasks sorted by their order index.
private fun columnTasksInOrder(tasks: List<Task>): List<Task> =
    tasks.sortedBy { it.order_index }
