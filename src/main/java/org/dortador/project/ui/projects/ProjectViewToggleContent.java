/*
 * Draws a project view toggle on invoke by passing the captured ProjectView and onToggle to a
 * composable. Mode 0 calls ProjectsCompactPartsKt.ProjectsCompactViewToggle and any other mode
 * calls ProjectsExpandedPartsKt.ProjectViewToggle. Both branches take the Composer from the first
 * argument and return z.a.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import p4.l_2;
import p4.o_2;
import z3.z;

public final class ProjectViewToggleContent implements o_2 {
    public final int mode;

    public final ProjectView view;
    public final l_2 onToggle;
    public final int flags;

    public ProjectViewToggleContent(ProjectView view, l_2 onToggle, int flags, int mode) {
        this.mode = mode;
        this.view = view;
        this.onToggle = onToggle;
        this.flags = flags;
    }

        @Override
        public final Object invoke(Object composer, Object intVal) {
            switch (this.mode) {
                case 0: {
                    Composer composer2 = (Composer) composer;
                    // Bit 0 of flags is set before updateChangedFlags, so flags 4 becomes
                    // updateChangedFlags(5). The other branch does the same.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                    ProjectView view = this.view;
                    ProjectsCompactPartsKt.ProjectsCompactViewToggle(view, this.onToggle, composer2, updateChangedFlags);
                    return z.a;
                }
                default: {
                    Composer composer3 = (Composer) composer;
                    int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                    ProjectView view2 = this.view;
                    ProjectsExpandedPartsKt.ProjectViewToggle(view2, this.onToggle, composer3, updateChangedFlags2);
                    return z.a;
                }
            }
        }
    }
