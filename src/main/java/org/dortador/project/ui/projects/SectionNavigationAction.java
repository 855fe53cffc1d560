/*
 * Two actions that share one state holder and one l_2 callback; the constructor takes mode first,
 * then the holder, then the callback. Mode 0 reads a String from the holder and submits the text
 * form of m_2.i1 applied to it. Any other mode treats the holder as a Boolean, sets it to false,
 * then passes Section.Backup to the callback.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.MutableState;

import org.dortador.project.ui.nav.Section;

import h7.m_2;
import p4.a_2;
import p4.l_2;
import z3.z;

public final class SectionNavigationAction implements a_2 {
    public final int mode;

    public final l_2 onSubmit;
    public final MutableState textState;

    public SectionNavigationAction(int mode, MutableState textState, l_2 onSubmit) {
        this.mode = mode;
        this.onSubmit = onSubmit;
        this.textState = textState;
    }

        @Override
        public final Object invoke() {
            switch (this.mode) {
                case 0: {
                    MutableState state = this.textState;
                    String value = (String) state.getValue();
                    String query = m_2.i1(value).toString();
                    this.onSubmit.invoke(query);
                    return z.a;
                }
                default: {
                    MutableState state2 = this.textState;
                    // The holder is set to false before the callback runs.
                    state2.setValue(false);
                    l_2 resultEmitter = this.onSubmit;
                    resultEmitter.invoke(Section.Backup);
                    return z.a;
                }
            }
        }
    }
