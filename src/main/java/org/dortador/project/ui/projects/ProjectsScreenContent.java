/*
 * Renders the projects screen in one of two layouts on invoke. Mode 0 calls
 * ProjectsScreenKt.expandedLayout and any other mode calls compactLayout. Each gets the model, the
 * repositories, the onAction callback, the Composer from the first argument, and flags.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.Composer;

import org.dortador.project.db.TeddRepositories;

import p4.l_2;
import p4.o_2;
import z3.z;

public final class ProjectsScreenContent implements o_2 {
    public final int mode;

    public final ProjectsModel model;
    public final TeddRepositories repositories;

    public final l_2 onAction;
    public final int flags;

    public ProjectsScreenContent(ProjectsModel model, TeddRepositories repositories, l_2 onAction, int flags, int mode) {
        this.mode = mode;
        this.model = model;
        this.repositories = repositories;
        this.onAction = onAction;
        // Passed on unchanged, unlike sibling classes that set bit 0 and call updateChangedFlags
        // first.
        this.flags = flags;
    }

        @Override
        public final Object invoke(Object composer, Object intVal) {
            Composer composer2 = (Composer) composer;
            ProjectsModel model = this.model;
            switch (this.mode) {
                case 0: {
                    ProjectsScreenKt.expandedLayout(model, this.repositories, this.onAction, composer2, this.flags);
                    return z.a;
                }
                default: {
                    ProjectsScreenKt.compactLayout(model, this.repositories, this.onAction, composer2, this.flags);
                    return z.a;
                }
            }
        }
    }
