/*
 * Forwards three MutableState objects and two callbacks, together with the Composer and Integer
 * flags that invoke receives, to a rendering function chosen by $r8$classId. Id 0 goes to
 * BdnfPauseKt.renderPauseContent and any other id goes to SkillsViewKt.showLanguageAttemptPrompt;
 * that function's result is returned unchanged. The states are shared by reference, so values the
 * called function writes into them are visible to every other holder of the same MutableState.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import org.dortador.project.ui.skills.SkillsViewKt;

public final class FocusBdnfPauseLambda implements p4.o_2 {

    public final p4.p_2 $onFinish;
    public final p4.a_2 $onSkip;
    public final int $r8$classId;
    public final MutableState $secondsState$delegate;
    public final MutableState $skillId$delegate;
    public final MutableState $visible$delegate;

    /**
     * Sets id 1. The two constructors differ only in the order of the callback parameters, which
     * is how a caller picks the target function.
     */
    public FocusBdnfPauseLambda(MutableState secondsState, MutableState skillId, MutableState visible, p4.p_2 onFinish, p4.a_2 onSkip) {
        this.$r8$classId = 1;
        this.$secondsState$delegate = secondsState;
        this.$skillId$delegate = skillId;
        this.$visible$delegate = visible;
        this.$onFinish = onFinish;
        this.$onSkip = onSkip;
    }

    public FocusBdnfPauseLambda(MutableState secondsState, MutableState skillId, MutableState visible, p4.a_2 onSkip, p4.p_2 onFinish) {
        this.$r8$classId = 0;
        this.$secondsState$delegate = secondsState;
        this.$skillId$delegate = skillId;
        this.$visible$delegate = visible;
        this.$onFinish = onFinish;
        this.$onSkip = onSkip;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.$r8$classId) {
            case 0:
                // The second argument is unboxed with intValue, so a null or non-Integer value
                // fails here before any rendering.
                return BdnfPauseKt.renderPauseContent(this.$secondsState$delegate, this.$skillId$delegate, this.$visible$delegate, this.$onSkip, this.$onFinish, (Composer) p0, ((Integer) p1).intValue());
            default:
                return SkillsViewKt.showLanguageAttemptPrompt(this.$secondsState$delegate, this.$skillId$delegate, this.$visible$delegate, this.$onSkip, this.$onFinish, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
