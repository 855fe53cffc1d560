/*
 * Zero-argument action over one MutableState and one callback whose behaviour depends on
 * $r8$classId. Ids 0 and 2 pass the text through h7.m_2.i1, submit the result and clear the field.
 * Id 1 stores false in the state and sends Section.Backup to the callback, and any other id sends
 * the raw text without processing or clearing.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.MutableState;

import org.dortador.project.ui.nav.Section;

public final class FocusTextSubmitAction implements p4.a_2 {

    public final p4.l_2 $addGoal;
    public final MutableState $text$delegate;
    public final int $r8$classId;

    public FocusTextSubmitAction(int classId, MutableState text, p4.l_2 addGoal) {
        this.$r8$classId = classId;
        this.$addGoal = addGoal;
        this.$text$delegate = text;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                {
                    MutableState mutableState = this.$text$delegate;
                    String value = h7.m_2.i1((String) mutableState.getValue()).toString();
                    // Empty results are dropped: if the processed text has length 0, the callback
                    // is not called and the field keeps its value. Otherwise the callback runs
                    // first and the field is cleared to an empty string after it.
                    if (value.length() > 0) {
                        this.$addGoal.invoke(value);
                        mutableState.setValue("");
                    }
                    return z3.z.a;
                }
            case 1:
                // The same state is written a Boolean here, so with id 1 it must hold a flag
                // rather than text.
                this.$text$delegate.setValue(Boolean.FALSE);
                this.$addGoal.invoke(Section.Backup);
                return z3.z.a;
            case 2:
                {
                    MutableState mutableState = this.$text$delegate;
                    String value = h7.m_2.i1((String) mutableState.getValue()).toString();
                    if (value.length() > 0) {
                        this.$addGoal.invoke(value);
                        mutableState.setValue("");
                    }
                    return z3.z.a;
                }
            default:
                this.$addGoal.invoke((String) this.$text$delegate.getValue());
                return z3.z.a;
        }
    }
}
