/*
 * Maps a kind code to one state change on the skills model, such as closing the paste sheet,
 * clearing a filter or toggling a view flag. This lets one class back many buttons of the skills
 * screen, and every branch returns the unit value.
 */
package org.dortador.project.ui.skills;

import app.util.e0;

import java.util.List;

import functions.ActionCallback;

import lang.UnitResult;

public final class SkillsStateAction implements ActionCallback {
    public final int kind;
    public final SkillsModel skillsModel;

    public SkillsStateAction(SkillsModel skillsModel, int kind) {
        this.kind = kind;
        this.skillsModel = skillsModel;
    }

    @Override // functions.ActionCallback
    public final Object invoke() {
        int kind = this.kind;
        UnitResult unit = UnitResult.INSTANCE;
        SkillsModel skillsModel = this.skillsModel;
        switch (kind) {
            case 0:
                // Kind 0 cancels only when no import is running, so a dismiss during an import has
                // no effect; kind 1 cancels without that check.
                if (!skillsModel.getImporting()) {
                    skillsModel.cancelImport();
                }
                return unit;
            case 1:
                skillsModel.cancelImport();
                return unit;
            case 2:
                // Kinds 2 and 3 both close the paste sheet, while kind 4 opens it.
                skillsModel.setPasteOpen(false);
                return unit;
            case 3:
                skillsModel.setPasteOpen(false);
                return unit;
            case 4:
                skillsModel.setPasteOpen(true);
                return unit;
            case 5: {
                List keywords = SkillsViewKt.languageKeywords;
                skillsModel.setTagFilter(null);
                return unit;
            }
            case 6: {
                List keywords = SkillsViewKt.languageKeywords;
                // Leaving create mode also clears the editing target, so the model is left in
                // neither create nor edit mode.
                skillsModel.setCreating(false);
                skillsModel.setEditing(null);
                return unit;
            }
            case 7: {
                List keywords = SkillsViewKt.languageKeywords;
                skillsModel.setImportErrors(e0.e);
                return unit;
            }
            case 8: {
                List keywords = SkillsViewKt.languageKeywords;
                skillsModel.setCreating(true);
                return unit;
            }
            case 9: {
                List keywords = SkillsViewKt.languageKeywords;
                skillsModel.setConvertingSkill(null);
                return unit;
            }
            case 10: {
                List keywords = SkillsViewKt.languageKeywords;
                // The current value is read and then written back inverted, so two calls restore
                // the starting value; kind 12 toggles overview the same way.
                skillsModel.setShowArchived(!skillsModel.getShowArchived());
                return unit;
            }
            case 11: {
                List keywords = SkillsViewKt.languageKeywords;
                skillsModel.setLanguageFor(null);
                return unit;
            }
            case 12: {
                List keywords = SkillsViewKt.languageKeywords;
                skillsModel.setOverview(!skillsModel.getOverview());
                return unit;
            }
            // Kinds above 12, and negative kinds, also turn creating on, just as kind 8 does.
            default: {
                List keywords = SkillsViewKt.languageKeywords;
                skillsModel.setCreating(true);
                return unit;
            }
        }
    }
}
