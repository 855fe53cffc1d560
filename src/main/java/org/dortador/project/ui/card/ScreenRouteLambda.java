/*
 * Replays one of nine top-level screen composables with the repositories, navigation callback and
 * modifier it was created with, so a screen can be re-run as composable content. $switch selects
 * the screen: 0 card, 1 finance, 2 focus, 3 habits, 4 mind map, 5 notes, 6 objectives, 7 skills,
 * and any other value today. Every branch casts the composer, ignores the incoming flags, forwards
 * the captured ones and returns z.a.
 */
package org.dortador.project.ui.card;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import org.dortador.project.db.TeddRepositories;
import org.dortador.project.ui.finance.FinanceScreenKt;
import org.dortador.project.ui.focus.FocusScreenKt;
import org.dortador.project.ui.habits.HabitsScreenKt;
import org.dortador.project.ui.mindmap.MindMapScreenKt;
import org.dortador.project.ui.notes.NotesScreenKt;
import org.dortador.project.ui.objectives.ObjectivesScreenKt;
import org.dortador.project.ui.skills.SkillsScreenKt;
import org.dortador.project.ui.today.TodayScreenKt;

import p4.l_2;
import p4.o_2;

import z3.z;

/**
 * Composable lambda that re-invokes one of the top-level screens with the
 * captured repositories, navigation callback and modifier; {@code $switch}
 * selects the screen.
 */
public final class ScreenRouteLambda implements o_2 {
    /**
     * Any value outside 0 to 7, including negatives, falls to the TodayScreen branch, so an
     * unknown code still shows a screen.
     */
    public final int $switch;
    public final TeddRepositories repositories;
    public final l_2 onNavigate;
    public final Modifier modifier;
    /**
     * First flag group. Each branch sets bit 0 and then runs it through updateChangedFlags, so 0
     * becomes 1 and 8 becomes 9 before that call.
     */
    public final int $changed;
    /**
     * Second flag group, passed to every screen exactly as captured.
     */
    public final int $changed1;

    /**
     * $switch comes last. The screen arguments are the same for every value, so only this number
     * changes which screen runs.
     */
    public ScreenRouteLambda(TeddRepositories repositories, l_2 onNavigate, Modifier modifier, int $changed, int $changed1, int $switch) {
        this.$switch = $switch;
        this.repositories = repositories;
        this.onNavigate = onNavigate;
        this.modifier = modifier;
        this.$changed = $changed;
        this.$changed1 = $changed1;
    }

    /**
     * A single switch on $switch; the cases differ only in the screen function they call.
     */
    @Override
    public Object invoke(Object composerObj, Object changedObj) {
        switch ($switch) {
            case 0:
                {
                    Composer $composer = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    // Each screen receives the modifier captured at construction, not one supplied
                    // at invoke time.
                    CardScreenKt.CardScreen(repositories, onNavigate, modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), $changed1);
                    return z.a;
                }
            case 1:
                {
                    Composer $composer = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    FinanceScreenKt.FinanceScreen(repositories, onNavigate, modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), $changed1);
                    return z.a;
                }
            case 2:
                {
                    Composer $composer = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    FocusScreenKt.FocusScreen(repositories, onNavigate, modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), $changed1);
                    return z.a;
                }
            case 3:
                {
                    Composer $composer = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    HabitsScreenKt.HabitsScreen(repositories, onNavigate, modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), $changed1);
                    return z.a;
                }
            case 4:
                {
                    Composer $composer = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    List entries = MindMapScreenKt.defaultEntries;
                    MindMapScreenKt.MindMapScreen(repositories, onNavigate, modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), $changed1);
                    return z.a;
                }
            case 5:
                {
                    Composer $composer = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    NotesScreenKt.NotesScreen(repositories, onNavigate, modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), $changed1);
                    return z.a;
                }
            case 6:
                {
                    Composer $composer = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    ObjectivesScreenKt.ObjectivesScreen(repositories, onNavigate, modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), $changed1);
                    return z.a;
                }
            case 7:
                {
                    Composer $composer = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    SkillsScreenKt.SkillsScreen(repositories, onNavigate, modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), $changed1);
                    return z.a;
                }
            default:
                {
                    Composer $composer = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    // Default branch, reached for 8 and for every value outside 0 to 7.
                    TodayScreenKt.TodayScreen(repositories, onNavigate, modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), $changed1);
                    return z.a;
                }
        }
    }
}
