/*
 * Draws a choice list through one of two composable targets, and the constructor overload used,
 * not a mode argument, decides which. Passing the List before the title sets mode 0 and routes to
 * ProjectsCrudDialogsKt.EntityIconPicker. Passing the title first sets mode 1 and routes to
 * SettingsScreenKt.settingsChoiceRow. Both targets receive the items, title, selected value,
 * onSelect and the Composer from invoke.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import org.dortador.project.ui.settings.SettingsScreenKt;

import p4.l_2;
import p4.o_2;
import z3.z;

public final class EntityIconPickerContent implements o_2 {
    public final int mode;

    public final List items;

    public final String title;
    public final String selected;

    public final l_2 onSelect;
    public final int flags;

    /**
     * Mode 0 constructor. Its parameter order (List, then String) is all that distinguishes it
     * from the other overload.
     */
    public EntityIconPickerContent(List items, String title, String selected, l_2 onSelect, int flags) {
        this.mode = 0;
        this.items = items;
        this.title = title;
        this.selected = selected;
        this.onSelect = onSelect;
        this.flags = flags;
    }

    /**
     * Mode 1 constructor, reached when the title String comes before the List.
     */
    public EntityIconPickerContent(String title, List items, String selected, l_2 onSelect, int flags) {
        this.mode = 1;
        this.title = title;
        this.items = items;
        this.selected = selected;
        this.onSelect = onSelect;
        this.flags = flags;
    }

        @Override
        public final Object invoke(Object composer, Object intVal) {
            Composer composer2;
            switch (this.mode) {
                case 0: {
                    composer2 = (Composer) composer;
                    // Bit 0 is forced on before updateChangedFlags is applied, so flags 6 passes
                    // updateChangedFlags(7). The mode 1 branch below skips both steps and passes
                    // flags unchanged.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                    ProjectsCrudDialogsKt.EntityIconPicker(this.items, this.title, this.selected, this.onSelect, composer2, updateChangedFlags);
                    break;
                }
                default: {
                    composer2 = (Composer) composer;
                    SettingsScreenKt.settingsChoiceRow(this.title, this.items, this.selected, this.onSelect, composer2, this.flags);
                    break;
                }
            }
            return z.a;
        }
    }
