/*
 * Forwards five captured values and the Composer from invoke to ProjectsScreenKt.scrim, then
 * returns z.a.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.Composer;

import p4.a_2;
import p4.o_2;
import z3.z;

public final class ProjectsScreenPartContent implements o_2 {
    public final boolean enabled;
    public final a_2 onClick;
    public final float spacing;
    /**
     * flags and flags2 reach scrim, unmodified, as its last two arguments in that order; swapping
     * them changes what scrim receives.
     */
    public final int flags;
    public final int flags2;

    public ProjectsScreenPartContent(boolean enabled, a_2 onClick, float spacing, int flags, int flags2) {
        this.enabled = enabled;
        this.onClick = onClick;
        this.spacing = spacing;
        this.flags = flags;
        this.flags2 = flags2;
    }

        @Override
        public final Object invoke(Object composer, Object intVal) {
            Composer composer2 = (Composer) composer;
            boolean enabled = this.enabled;
            a_2 onClick = this.onClick;
            float spacing = this.spacing;
            ProjectsScreenKt.scrim(enabled, onClick, spacing, composer2, this.flags, this.flags2);
            return z.a;
        }
    }
