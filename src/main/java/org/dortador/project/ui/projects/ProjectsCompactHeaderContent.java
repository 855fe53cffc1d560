/*
 * Re-invokes the compact project header composable with a fixed set of arguments. The project, its
 * organization, an expanded flag and seven callbacks are held here and passed to
 * ProjectsCompactPartsKt.ProjectsCompactHeader in the order the constructor takes them. Only the
 * Composer comes from invoke, and flags is adjusted before use.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.valriza.db.Organization;
import com.valriza.db.Project;

import p4.a_2;
import p4.o_2;
import z3.z;

public final class ProjectsCompactHeaderContent implements o_2 {
    public final Project project;
    public final Organization organization;
    public final a_2 onSelect;
    public final boolean expanded;
    public final a_2 onEdit;
    public final a_2 onDelete;
    public final a_2 onAddTask;
    public final a_2 onArchive;
    public final a_2 onToggle;
    public final a_2 onBack;
    /**
     * Raw flags value; invoke never passes it on unchanged.
     */
    public final int flags;

    public ProjectsCompactHeaderContent(Project project, Organization organization, a_2 onSelect, boolean expanded, a_2 onEdit, a_2 onDelete, a_2 onAddTask, a_2 onArchive, a_2 onToggle, a_2 onBack, int flags) {
        this.project = project;
        this.organization = organization;
        this.onSelect = onSelect;
        this.expanded = expanded;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onAddTask = onAddTask;
        this.onArchive = onArchive;
        this.onToggle = onToggle;
        this.onBack = onBack;
        this.flags = flags;
    }

        @Override
        public final Object invoke(Object composer, Object intVal) {
            Composer composer2 = (Composer) composer;
            // Sets bit 0 before updateChangedFlags, so flags 0 becomes updateChangedFlags(1) and
            // any even value gains one.
            int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            Project project = this.project;
            // The arguments must stay in this order because the target takes them by position.
            // Swapping two of the seven callbacks would silently rewire the header's actions.
            ProjectsCompactPartsKt.ProjectsCompactHeader(project, this.organization, this.onSelect, this.expanded, this.onEdit, this.onDelete, this.onAddTask, this.onArchive, this.onToggle, this.onBack, composer2, updateChangedFlags);
            return z.a;
        }
    }
