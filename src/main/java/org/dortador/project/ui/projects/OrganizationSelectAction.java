/*
 * Wraps an organization and a result callback into a no-argument action that returns z3.z.a. On
 * invoke it hands the callback the organization's id for classId 0, 4 or any other value, or the
 * organization itself for 1, 2 and 3.
 */
package org.dortador.project.ui.projects;

import com.valriza.db.Organization;

import java.util.List;

public final class OrganizationSelectAction implements p4.a_2 {
    public final int classId;
    public final Organization $organization;
    public final p4.l_2 $onResult;

    public OrganizationSelectAction(p4.l_2 onResult, Organization organization, int classId) {
        this.classId = classId;
        this.$onResult = onResult;
        this.$organization = organization;
    }

    @Override
    public final Object invoke() {
        z3.z unit = z3.z.a;
        p4.l_2 onResult = this.$onResult;
        Organization organization = this.$organization;
        switch (this.classId) {
            case 0:
                // getId is called at invoke time, so a null organization throws here rather than
                // at construction.
                onResult.invoke(organization.getId());
                return unit;
            case 1:
                onResult.invoke(organization);
                return unit;
            case 2: {
                // Unused read of the dialogs' shared list.
                List options = ProjectsCrudDialogsKt.options;
                // Apart from that read, this case hands over the same value as cases 1 and 3.
                onResult.invoke(organization);
                return unit;
            }
            case 3: {
                // Unused read of the dialogs' shared list.
                List options = ProjectsCrudDialogsKt.options;
                onResult.invoke(organization);
                return unit;
            }
            case 4:
                onResult.invoke(organization.getId());
                return unit;
            default:
                onResult.invoke(organization.getId());
                return unit;
        }
    }
}
