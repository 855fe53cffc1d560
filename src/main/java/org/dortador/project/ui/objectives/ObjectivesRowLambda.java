/*
 * Keeps the eleven arguments and three mask values of one objective-row call so that the row can
 * be composed again with the composer passed to invoke. Kind 0 calls ObjectivesCompactRow from
 * ObjectivesCompactPartsKt, and any other kind calls ObjectiveListRow from
 * ObjectivesExpandedPartsKt with the same argument list. The first two masks go through
 * RecomposeScopeImplKt.updateChangedFlags first; the third is passed untouched.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.RecomposeScopeImplKt;

import com.valriza.db.Category;
import com.valriza.db.Objective;
import com.valriza.db.Skill;

import org.dortador.project.db.TeddRepositories;

import p4.a_2;
import p4.l_2;
import p4.o_2;

// Relance la composition d'une ligne d'objectif ; kind choisit la variante.
public final class ObjectivesRowLambda implements o_2 {
    public final int kind;
    public final Objective objective;
    public final Category category;
    public final boolean selected;
    public final TeddRepositories repositories;
    public final a_2 onClick;
    public final a_2 onEdit;
    public final a_2 onDelete;
    public final l_2 onToggle;
    public final l_2 onSelect;
    public final Skill skill;
    public final l_2 onExpand;
    /**
     * This is the first change mask. invoke sets its lowest bit before updating it, so flags 0
     * goes in as 1.
     */
    public final int flags;
    public final int flags2;
    /**
     * Reaches both row functions exactly as stored, without going through updateChangedFlags.
     */
    public final int flags3;

    public ObjectivesRowLambda(Objective objective, Category category, boolean selected, TeddRepositories repositories, a_2 onClick, a_2 onEdit, a_2 onDelete, l_2 onToggle, l_2 onSelect, Skill skill, l_2 onExpand, int flags, int flags2, int flags3, int kind) {
        this.kind = kind;
        this.objective = objective;
        this.category = category;
        this.selected = selected;
        this.repositories = repositories;
        this.onClick = onClick;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onToggle = onToggle;
        this.onSelect = onSelect;
        this.skill = skill;
        this.onExpand = onExpand;
        this.flags = flags;
        this.flags2 = flags2;
        this.flags3 = flags3;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                ((Integer) changed).intValue();
                // Only the first mask gets its lowest bit set; flags2 is updated without it. The
                // unboxed changed value is discarded.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(flags2);
                ObjectivesCompactPartsKt.ObjectivesCompactRow(
                        objective, category, selected, repositories, onClick, onEdit, onDelete,
                        onToggle, onSelect, skill, onExpand,
                        (androidx.compose.runtime.Composer) composer, updatedFlags, updatedFlags2, flags3);
                return z3.z.a;
            }
            default: {
                ((Integer) changed).intValue();
                // Mask handling is identical to kind 0, so the two variants differ only in which
                // row function is called.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(flags2);
                ObjectivesExpandedPartsKt.ObjectiveListRow(
                        objective, category, selected, repositories, onClick, onEdit, onDelete,
                        onToggle, onSelect, skill, onExpand,
                        (androidx.compose.runtime.Composer) composer, updatedFlags, updatedFlags2, flags3);
                return z3.z.a;
            }
        }
    }
}
