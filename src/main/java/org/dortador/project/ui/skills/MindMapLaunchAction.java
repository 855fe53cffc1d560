/*
 * Click handler for the mind-map actions of the skills screen, where target changes type with
 * kind: a scope for kind 0, a Skill for kind 1 and a SkillStats for any other kind. Kind 0 hands a
 * ParcoursSectionKt$ParcoursLoadButton$1$1$1$1$1, built from onResult and the model, to d0.A. The
 * other kinds ask the model to convert a mind map, or to open or convert one, and wrap onResult
 * before passing it on.
 */
package org.dortador.project.ui.skills;

import com.valriza.db.Skill;

import java.util.List;

import functions.ActionCallback;
import functions.ResultEmitter;

import p7.a0_2;
import p7.d0;

import lang.UnitResult;

public final class MindMapLaunchAction implements ActionCallback {
    public final int kind;
    public final SkillsModel skillsModel;
    /**
     * Typed as Object because its class depends on kind. invoke casts it, so a target of the wrong
     * type throws ClassCastException.
     */
    public final Object target;
    public final ResultEmitter onResult;

    public MindMapLaunchAction(SkillsModel skillsModel, Object target, ResultEmitter onResult, int kind) {
        this.kind = kind;
        this.skillsModel = skillsModel;
        this.target = target;
        this.onResult = onResult;
    }

    @Override // functions.ActionCallback
    public final Object invoke() {
        int kind = this.kind;
        UnitResult unit = UnitResult.INSTANCE;
        ResultEmitter onResult = this.onResult;
        Object target = this.target;
        SkillsModel skillsModel = this.skillsModel;
        switch (kind) {
            case 0: {
                d0.A((a0_2) target, null, null, new ParcoursSectionKt$ParcoursLoadButton$1$1$1$1$1(onResult, skillsModel, null), 3);
                return unit;
            }
            case 1: {
                List keywords = SkillsViewKt.languageKeywords;
                skillsModel.convertMindMap((Skill) target, new androidx.compose.runtime.snapshots.a_2(onResult, 18));
                return unit;
            }
            default: {
                List keywords = SkillsViewKt.languageKeywords;
                // Only the Skill inside the stats is passed on; the statistics themselves are not
                // used here.
                skillsModel.openOrConvertMindMap(((SkillStats) target).getSkill(), new androidx.compose.runtime.snapshots.a_2(onResult, 17));
                return unit;
            }
        }
    }

    /**
     * Shortcut for kind 0, the only shape whose target is a scope.
     */
    public MindMapLaunchAction(a0_2 scope, ResultEmitter onResult, SkillsModel skillsModel) {
        this.kind = 0;
        this.target = scope;
        this.onResult = onResult;
        this.skillsModel = skillsModel;
    }
}
