/*
 * Builds a block from the repository, the category, the processed input text and the sheet and
 * color states, and passes it with scope to p7.d0.A. This happens only when that text has at least
 * one character. The input state itself is read but never written, while the error state is set to
 * null on every call.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.MutableState;

import com.valriza.db.Category;

import org.dortador.project.db.repo.CategoryRepository;

// Enregistre le texte saisi s'il n'est pas vide, puis vide l'état d'erreur.
public final class CategoryAddAction implements p4.a_2 {
    public final p7.a0_2 scope;
    public final MutableState inputState;
    public final CategoryRepository repository;
    public final Category category;
    public final MutableState sheetState;
    public final MutableState colorState;
    public final MutableState errorState;

    public CategoryAddAction(p7.a0_2 scope, MutableState inputState, CategoryRepository repository, Category category, MutableState sheetState, MutableState colorState, MutableState errorState) {
        this.scope = scope;
        this.inputState = inputState;
        this.repository = repository;
        this.category = category;
        this.sheetState = sheetState;
        this.colorState = colorState;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke() {
        // The input value is passed through h7.m_2.i1 and converted to a String. Only that result
        // is checked for length and handed to the block.
        String trimmed = h7.m_2.i1((String) inputState.getValue()).toString();
        if (trimmed.length() > 0) {
            CategoryManagerDialogKt$CategoryManagerDialog$2$3$2$2$4$1$1 block =
                    new CategoryManagerDialogKt$CategoryManagerDialog$2$3$2$2$4$1$1(
                            repository, category, trimmed, sheetState, colorState, null);
            p7.d0.A(scope, null, null, block, 3);
        }
        // This runs on both paths, so an empty entry still clears the error state without building
        // a block.
        errorState.setValue(null);
        return z3.z.a;
    }
}
