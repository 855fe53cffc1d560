/*
 * Click callback that emits the id of the captured skill through onSelect. All three branches do
 * exactly this, so kind does not change the outcome.
 */
package org.dortador.project.ui.skills;

import java.util.List;

import functions.ActionCallback;
import functions.ResultEmitter;

import lang.UnitResult;

public final class SkillSelectAction implements ActionCallback {
    public final int kind;
    public final ResultEmitter onSelect;
    public final SkillStats skillStats;

    public SkillSelectAction(ResultEmitter onSelect, SkillStats skillStats, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.skillStats = skillStats;
    }

    @Override // functions.ActionCallback
    public final Object invoke() {
        int kind = this.kind;
        UnitResult unit = UnitResult.INSTANCE;
        SkillStats skillStats = this.skillStats;
        ResultEmitter onSelect = this.onSelect;
        switch (kind) {
            case 0:
                // The id is read at click time through getSkill on the captured stats, not stored
                // at construction, so the emitted id is whatever getSkill returns at the moment of
                // the click.
                onSelect.invoke(skillStats.getSkill().getId());
                return unit;
            case 1:
                onSelect.invoke(skillStats.getSkill().getId());
                return unit;
            default: {
                List keywords = SkillsViewKt.languageKeywords;
                onSelect.invoke(skillStats.getSkill().getId());
                return unit;
            }
        }
    }
}
