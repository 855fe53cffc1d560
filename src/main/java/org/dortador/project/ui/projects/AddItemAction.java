/*
 * Builds a no-argument action that reads the text in a MutableState, converts it with h7.m_2.i1
 * and toString, and when the result is non-empty hands work holding the repositories, status,
 * items, text and name to p7.d0.A with the held scope, then clears the input. The constructor used
 * fixes classId: the Map form sets 0 and feeds the project list view, the List form sets 1 and
 * feeds a kanban column.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.MutableState;

import com.valriza.db.ProjectStatus;

import java.util.List;
import java.util.Map;

import org.dortador.project.db.TeddRepositories;

public final class AddItemAction implements p4.a_2 {
    public final int classId;
    public final MutableState $inputState;
    /**
     * Holds a Map or a List depending on the constructor, and each branch casts it back to the
     * type its own constructor stored.
     */
    public final Object $items;
    public final String $name;
    public final TeddRepositories $repositories;
    public final p7.a0_2 $scope;
    public final ProjectStatus $status;

    public AddItemAction(p7.a0_2 scope, MutableState inputState, TeddRepositories repositories, ProjectStatus status, List items, String name) {
        this.classId = 1;
        this.$scope = scope;
        this.$inputState = inputState;
        this.$repositories = repositories;
        this.$status = status;
        this.$items = items;
        this.$name = name;
    }

    public AddItemAction(String name, ProjectStatus status, p7.a0_2 scope, MutableState inputState, TeddRepositories repositories, Map items) {
        this.classId = 0;
        this.$name = name;
        this.$status = status;
        this.$scope = scope;
        this.$inputState = inputState;
        this.$repositories = repositories;
        this.$items = items;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0: {
                // The input state's value must be a String, otherwise the cast throws
                // ClassCastException.
                String trim = h7.m_2.i1((String) this.$inputState.getValue()).toString();
                // An empty result launches nothing and leaves the input as it is.
                if (trim.length() > 0) {
                    String name = this.$name;
                    if (name != null) {
                        ProjectStatus status = this.$status;
                        if (status != null) {
                            // Case 0 acts only when name and status are both non-null; otherwise
                            // the text stays in the input. The input is reset right after A
                            // returns, within the same invoke.
                            p7.d0.A(this.$scope, null, null, new ProjectsExpandedPartsKt$ProjectListView$add$1$1$1(this.$repositories, name, status, (Map) this.$items, trim, null), 3);
                            this.$inputState.setValue("");
                        }
                    }
                }
                return z3.z.a;
            }
            default: {
                String trim = h7.m_2.i1((String) this.$inputState.getValue()).toString();
                if (trim.length() > 0) {
                    // Here $status and $name are forwarded without null checks, unlike case 0.
                    p7.d0.A(this.$scope, null, null, new ProjectsExpandedPartsKt$KanbanColumn$2$2$add$1$1$1(this.$repositories, this.$status, (List) this.$items, trim, this.$name, null), 3);
                    this.$inputState.setValue("");
                }
                return z3.z.a;
            }
        }
    }
}
