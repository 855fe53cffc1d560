package org.dortador.project.ui.projects

import com.valriza.db.Task

// Orders tasks by their order_index.
internal class TaskOrderComparator : Comparator<Task> {
    /**
     * Equal order_index values compare as 0, leaving their relative order to the sort.
     */
    override fun compare(a: Task, b: Task): Int = compareValues(a.order_index, b.order_index)
}
