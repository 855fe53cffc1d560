/*
 * Dispatches a three-argument invoke to one of two composables, and mode decides how its two
 * untyped fields are read. Mode 0 treats list as a List and repositories as a String, and calls
 * ProjectsCrudDialogsKt.tagFlowRow with a FlowRowScope. Any other mode treats them as a
 * ProjectsModel and a TeddRepositories, and calls ProjectsScreenKt.windowClassContent with a
 * WindowClass.
 */
package org.dortador.project.ui.projects;

import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.runtime.Composer;

import java.util.List;

import org.dortador.project.db.TeddRepositories;
import org.dortador.project.ui.adaptive.WindowClass;

import p4.l_2;
import p4.p_2;

public final class ProjectsLayoutContent implements p_2 {
    public final int mode;

    /**
     * Holds a List in mode 0 and a ProjectsModel in every other mode; the wrong type throws at the
     * cast.
     */
    public final Object list;
    /**
     * Despite its name, holds a String in mode 0 and a TeddRepositories otherwise.
     */
    public final Object repositories;

    public final l_2 onSubmit;

    public ProjectsLayoutContent(Object list, Object repositories, l_2 onSubmit, int mode) {
        this.mode = mode;
        this.list = list;
        this.repositories = repositories;
        this.onSubmit = onSubmit;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.mode) {
            case 0: {
                FlowRowScope flowRowScope = (FlowRowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                return ProjectsCrudDialogsKt.tagFlowRow((List) this.list, (String) this.repositories, this.onSubmit, flowRowScope, composer, intValue);
            }
            default: {
                WindowClass windowClass = (WindowClass) obj;
                Composer composer2 = (Composer) obj2;
                int intValue2 = (Integer) obj3;
                // Here the WindowClass comes from the first invoke argument, so no scope object is
                // passed as in mode 0.
                return ProjectsScreenKt.windowClassContent(windowClass, (ProjectsModel) this.list, (TeddRepositories) this.repositories, this.onSubmit, composer2, intValue2);
            }
        }
    }
}
