/*
 * Binds an AdminModel and a ServerPublication so a publication row action can run later without
 * arguments. Kind 0 opens the page, 1 asks for unpublish confirmation, 2 republishes, and any
 * other kind unpublishes immediately.
 */
package org.dortador.project.ui.admin;

import org.dortador.project.server.ServerPublication;

import p4.a_2;
import z3.z;

public final class PublicationAction implements a_2 {
    // Selects which branch invoke() runs.
    public final int kind;
    public final AdminModel model;
    public final ServerPublication publication;

    public PublicationAction(AdminModel adminModel, ServerPublication serverPublication, int kind) {
        this.kind = kind;
        this.model = adminModel;
        this.publication = serverPublication;
    }

    @Override
    public final Object invoke() {
        z result;
        int kind = this.kind;
        z unitResult = z.a;
        ServerPublication serverPublication = this.publication;
        AdminModel adminModel = this.model;
        switch (kind) {
            case 0: {
                String notFound = AdminPublishKt.NOT_FOUND;
                adminModel.openPage(serverPublication);
                result = unitResult;
                break;
            }
            case 1: {
                String notFound = AdminPublishKt.NOT_FOUND;
                // Only stores the publication as pending confirmation. The removal itself is the
                // default branch, and AdminResetAction's default case clears this pending value
                // with null.
                adminModel.setConfirmUnpublish(serverPublication);
                result = unitResult;
                break;
            }
            case 2: {
                String notFound = AdminPublishKt.NOT_FOUND;
                adminModel.republish(serverPublication);
                result = unitResult;
                break;
            }
            default:
                // Unpublishes directly with no prompt. Kinds 3 and up, and negative kinds, all
                // land here.
                adminModel.unpublish(serverPublication);
                result = unitResult;
                break;
        }
        return result;
    }
}
