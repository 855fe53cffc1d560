/*
 * Compares tasks by `order_index` so that sorting puts lower ranks first.
 */
package org.dortador.project.ui.projects

import com.valriza.db.Task

internal class ProjectsCompactTaskOrder : Comparator<Task> {
    override fun compare(a: Task, b: Task): Int = compareValues(a.order_index, b.order_index)
}
