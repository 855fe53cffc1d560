/*
 * Compose screen for browsing objectives: a sidebar lists every objective from a repository flow,
 * and the selected one drives a detail pane that streams its milestones, each of which streams its
 * own tasks. The only local UI state is the selected id held in App; everything else is collected
 * from repository flows with collectAsState, starting from empty lists until the first emission.
 * Task toggles travel upward through callbacks to ObjectiveDetail, which launches the repository
 * update in a coroutine. The new task state then comes back through the task flow rather than
 * being set locally. Progress values are clamped to 0..100 and scaled to the 0..1 range the
 * progress bars expect.
 */
package org.dortador.project

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Milestone
import com.valriza.db.Objective
import com.valriza.db.Task
import kotlinx.coroutines.launch
import org.dortador.project.db.TeddRepositories

/**
 * Navigation : à gauche la liste des objectifs, à droite le détail
 * (description + jalons + tâches).
 */
@Composable
fun App(repos: org.dortador.project.db.TeddRepositories) {
    MaterialTheme {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color(0xFFFAFAF7),
        ) {
            // Starts as an empty list, so until the flow emits, current is null: the detail pane
            // shows its placeholder and the sidebar shows its empty message.
            val objectives by repos.objectives.observeAll().collectAsState(initial = emptyList())
            // Stays null until the user clicks an objective in the sidebar, which is why current
            // needs the fallback below.
            var selectedId by remember { mutableStateOf<String?>(null) }
            // Falls back to the first objective when nothing (or an unknown id) is selected.
            val current = objectives.find { it.id == selectedId } ?: objectives.firstOrNull()

            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.Top,
            ) {
                // Receives current?.id rather than selectedId, so the fallback first objective is
                // highlighted even before any click.
                ObjectivesSidebar(
                    list = objectives,
                    selectedId = current?.id,
                    onSelect = { selectedId = it },
                    modifier = Modifier
                        .width(320.dp)
                        .fillMaxHeight()
                        .background(Color.White),
                )
                VerticalDivider(
                    modifier = Modifier.fillMaxHeight(),
                    color = Color(0xFFECEAE3),
                )
                // A null objective here makes ObjectiveDetail render its "Sélectionne un objectif"
                // placeholder instead of a list.
                ObjectiveDetail(
                    objective = current,
                    repositories = repos,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

@Composable
private fun MilestoneCard(
    milestone: Milestone,
    repositories: TeddRepositories,
    onTaskToggle: (Task) -> Unit,
) {
    // Each card collects its own milestone's task flow, so task lists update per card
    // independently of the parent milestone list.
    val tasks by repositories.tasks
        .observeByMilestone(milestone.id)
        .collectAsState(initial = emptyList())

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp)),
        color = Color.White,
    ) {
        Column(modifier = Modifier.padding(18.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    milestone.title,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 17.sp,
                    modifier = Modifier.weight(1f),
                )

                // The deadline text is shown as stored, with no formatting, and only when it is
                // non-null.
                milestone.deadline?.let {
                    Text(it, fontSize = 12.sp, color = Color(0xFF6B7280))
                }
            }

            Spacer(Modifier.height(8.dp))

            // The value goes through toInt and coerceIn before scaling, e.g. 42 gives 0.42, 150 is
            // clamped to 100 and gives 1.0, and -5 gives 0.0.
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFF22D3EE),
                trackColor = Color(0xFFE0F7FB),
                progress = {
                    (milestone.progress.toInt().coerceIn(0, 100)) / 100f
                },
            )

            // The spacer and rows are emitted only when tasks exist, so a milestone without tasks
            // gets no extra gap under its bar.
            if (tasks.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
                tasks.forEach { task ->
                    TaskRow(task = task, onToggle = { onTaskToggle(task) })
                }
            }
        }
    }
}

@Composable
private fun ObjectiveDetail(
    objective: Objective?,
    repositories: TeddRepositories,
    modifier: Modifier = Modifier,
) {
    // Returning early keeps the milestone collection below from ever running with a null
    // objective.
    if (objective == null) {
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            Text("Sélectionne un objectif", color = Color(0xFF6B7280))
        }
        return
    }

    // Collection is keyed by objective.id, so selecting another objective switches to that
    // objective's milestones; until they emit, the list is empty.
    val milestones by repositories.milestones
        .observeByObjective(objective.id)
        .collectAsState(initial = emptyList())
    // The scope is bound to this composable's place in the composition, so launched toggles are
    // cancelled if the detail pane leaves it.
    val scope = rememberCoroutineScope()

    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(24.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // The header is the first lazy item, so it scrolls together with the milestone cards.
        item {
            Column {
                Text(objective.title, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                // Motivation and description each add their own spacer only when present, so
                // missing fields leave no blank gaps.
                objective.motivation?.let {
                    Spacer(Modifier.height(6.dp))
                    Text(it, fontStyle = FontStyle.Italic, color = Color(0xFF6B7280))
                }
                objective.description?.let {
                    Spacer(Modifier.height(8.dp))
                    Text(it, fontSize = 14.sp)
                }
            }
        }
        // Each card's toggle callback runs toggleDone in a coroutine, because the repository call
        // is launched rather than made directly from the click handler.
        items(milestones) { ms ->
            MilestoneCard(
                milestone = ms,
                repositories = repositories,
                onTaskToggle = { task ->
                    scope.launch { repositories.tasks.toggleDone(task) }
                },
            )
        }
    }
}

@Composable
private fun ObjectivesSidebar(
    list: List<Objective>,
    selectedId: String?,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        Text("Objectifs", fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(12.dp))
        // An empty list shows only the message, with no LazyColumn.
        if (list.isEmpty()) {
            Text(
                "Aucun objectif en base.",
                fontStyle = FontStyle.Italic,
                color = Color(0xFF6B7280),
            )
        } else {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(list) { obj ->
                    val active = obj.id == selectedId
                    // selectedId is the already-resolved id from App, so exactly one card matches
                    // when the list is non-empty; clicking reports the id upward and does not
                    // change any state here.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp)),
                        color = if (active) Color(0xFFEEF1FF) else Color(0xFFF6F6F2),
                        onClick = { onSelect(obj.id) },
                    ) {
                        Column(modifier = Modifier.padding(12.dp)) {
                            Text(obj.title, fontWeight = FontWeight.Medium, fontSize = 15.sp)
                            obj.deadline?.let {
                                Spacer(Modifier.height(4.dp))
                                Text(it, fontSize = 12.sp, color = Color(0xFF6B7280))
                            }
                            Spacer(Modifier.height(8.dp))
                            // The same clamp-and-scale rule as the milestone bar applies, e.g. a
                            // progress of 100 fills the bar fully.
                            LinearProgressIndicator(
                                modifier = Modifier.fillMaxWidth(),
                                progress = {
                                    (obj.progress.toInt().coerceIn(0, 100)) / 100f
                                },
                                color = Color(0xFF6366F1),
                                trackColor = Color(0xFFE4E7FF),
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun TaskRow(task: Task, onToggle: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A task counts as done only when status equals "done" exactly. The new checked value is
        // ignored and the toggle is delegated, so the box changes only after the task flow
        // re-emits the updated task.
        Checkbox(checked = task.status == "done", onCheckedChange = { onToggle() })
        Spacer(Modifier.width(6.dp))
        Text(
            task.title,
            fontSize = 14.sp,
            color = if (task.status == "done") Color(0xFF9CA3AF) else Color(0xFF111827),
            modifier = Modifier.weight(1f),
        )
        // The due date is appended at the end of the row only when non-null; the title's weight
        // keeps it pushed to the right edge.
        task.due_date?.let { Text(it, fontSize = 11.sp, color = Color(0xFF6B7280)) }
    }
}
