package org.dortador.project.ui.skills

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valriza.db.Task

import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.adaptive.WindowClass
import org.dortador.project.ui.adaptive.WithWindowClass
import org.dortador.project.ui.nav.PillarTabs
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.nav.TeddBottomNav
import org.dortador.project.ui.nav.TeddNavRail
import org.dortador.project.ui.settings.SettingsDrawerHost
import org.dortador.project.ui.settings.rememberSettingsDrawer

/**
 * The Skills top level destination.
 *
 * - Compact: a [PillarTabs] row at top, the skills content below it filling height, and the
 *   [TeddBottomNav] last.
 * - Wider classes: the body is wrapped in [SettingsDrawerHost]; a [TeddNavRail] at left, whose
 *   settings action opens the drawer, beside a column of pillar tabs and skills content.
 */
@Composable fun SkillsScreen(
    repos: TeddRepositories,
    onNavigate: (Section) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Model for this destination.
    val model = rememberSkillsModel(repos)
    // Keyed on model and onNavigate, so both branches get the same lambda instance across
    // recompositions until either key changes; it forwards a task and its percent to
    // saveTaskProgress.
    val extra = remember(model, onNavigate) { { task: Task, percent: Int -> model.saveTaskProgress(task, percent) } }
    // The drawer state is remembered only inside the wider branch, so moving to Compact drops it
    // and it starts fresh on return.
    WithWindowClass(modifier.fillMaxSize()) { wc: WindowClass ->
        if (wc == WindowClass.Compact) {
            // Pillar tabs over the skills content, with the bottom nav below it.
            Column(
                modifier = Modifier.fillMaxSize().background(TeddTokens.bg).statusBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                PillarTabs(Section.Skills, onNavigate, true, Modifier.padding(top = 12.dp, bottom = 4.dp))
                // Weight gives the content all height left between the tabs and the bottom nav,
                // keeping the nav pinned last.
                SkillsView(model, true, Modifier.weight(1f), onNavigate, extra)
                TeddBottomNav(Section.Skills, onNavigate, modifier = Modifier.navigationBarsPadding())
            }
        } else {
            // Nav rail beside the remaining width, wrapped by the settings drawer host so
            // the rail settings action can open it. Pillar tabs over the content column.
            val state = rememberSettingsDrawer()
            SettingsDrawerHost(state, onNavigate) {
                Row(
                    modifier = Modifier.fillMaxSize().background(TeddTokens.bg),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The rail's settings action is this state's open, which only works because
                    // the rail sits inside the host built with the same state.
                    TeddNavRail(Section.Skills, onNavigate, state::open)
                    // Weight takes the width left beside the rail.
                    Column(modifier = Modifier.weight(1f).fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        PillarTabs(Section.Skills, onNavigate, false)
                        SkillsView(model, false, Modifier.weight(1f), onNavigate, extra)
                    }
                }
            }
        }
    }
}
