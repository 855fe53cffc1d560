/*
 * Draws one status group of a lazy list. The item at `index` picks a status and looks up its tasks
 * by status id; a status with no tasks draws nothing. Otherwise a header row shows a colour
 * swatch, the status name and the task count, above a surface-styled column of task rows separated
 * by 1dp lines. Each row's open, update, complete and delete callbacks are built with `remember`,
 * so they are rebuilt only when the task or the shared scope and repositories change. Every row
 * also gets the ids of `fromStatus` and `toStatus` and the `compact` flag.
 */
package org.dortador.project.ui.projects

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.ProjectStatus
import com.valriza.db.Task
import kotlin.jvm.functions.Function4
import kotlinx.coroutines.CoroutineScope
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.teddSurface

/**
 * Holds everything the item needs so that `invoke` only has to be given the item scope and index.
 * `statuses` is indexed per item, while `allStatuses` is passed whole to every row.
 */
private class ProjectListItemContent(
    private val statuses: List<ProjectStatus>,
    private val tasksByStatus: Map<String, List<Task>>,
    private val allStatuses: List<ProjectStatus>,
    private val onTaskChange: (Task) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val repositories: TeddRepositories,
    private val fromStatus: ProjectStatus?,
    private val toStatus: ProjectStatus?,
    private val compact: Boolean,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // `index` must be inside `statuses`, or this throws IndexOutOfBoundsException, so the
        // list's item count has to come from the same `statuses` list.
        val status = statuses[index]
        // A status id that is missing from the map is handled the same way as a status with no
        // tasks.
        val tasksForStatus = tasksByStatus[status.id] ?: emptyList()
        // Returning here emits no composable at all, so an empty status adds no header and no
        // surface to the list.
        if (tasksForStatus.isEmpty()) return
        // Fall back to the muted ink colour when the status colour cannot be parsed
        val tint = runCatching { Color(parseHexProj(status.color)) }.getOrElse { TeddTokens.inkMuted }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(TeddSpace.s2),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(horizontal = TeddSpace.s1),
                horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(tint, RoundedCornerShape(2.dp))
                )
                Text(status.name, color = TeddTokens.ink, style = TeddType.label)
                Text(
                    tasksForStatus.size.toString(),
                    color = TeddTokens.inkMuted,
                    style = TeddType.monoSm.copy(fontSize = 11.sp)
                )
            }

            // The same rounded shape goes to `teddSurface`, so the background and the outline of
            // the task block have matching corners.
            val shape = RoundedCornerShape(TeddTokens.rMd)
            val listModifier = Modifier
                .fillMaxWidth()
                .teddSurface(shape)
            Column(
                modifier = listModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This `index` hides the item index and counts positions inside this status. A
                // divider is drawn only before rows after the first, so 3 tasks give 2 dividers
                // and 1 task gives none.
                tasksForStatus.forEachIndexed { index, task ->
                    if (index > 0) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(TeddTokens.line)
                        )
                    }
                    // Keyed on both the callback and the task, so an edited Task value (a new
                    // object) gets a new open action and not one that holds the old task.
                    val onOpen = remember(onTaskChange, task) { taskOpenAction(onTaskChange, task) }
                    // The three repository actions share the same keys: the scope, the
                    // repositories and the task they act on.
                    val onAiChange = remember(
                        coroutineScope,
                        repositories,
                        task
                    ) { taskUpdate(coroutineScope, repositories, task) }
                    val onMarkComplete = remember(
                        coroutineScope,
                        repositories,
                        task
                    ) { taskComplete(coroutineScope, repositories, task) }
                    val onDelete = remember(
                        coroutineScope,
                        repositories,
                        task
                    ) { taskDelete(coroutineScope, repositories, task) }

                    // `newAddedId` receives the id of `fromStatus` and `goToId` receives the id of
                    // `toStatus`. Each is null when that status is null.
                    ProjectListRow(
                        task = task,
                        status = status,
                        allStatuses = allStatuses,
                        onOpen = onOpen,
                        onAiChange = onAiChange,
                        onMarkComplete = onMarkComplete,
                        onDelete = onDelete,
                        newAddedId = fromStatus?.id,
                        goToId = toStatus?.id,
                        compact = compact
                    )
                }
            }
        }
    }
}
