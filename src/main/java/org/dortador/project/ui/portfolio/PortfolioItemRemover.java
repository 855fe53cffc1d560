/*
 * Removes the item at a given position from a list held in a MutableState. It builds a new
 * ArrayList of every other item and writes it back into the state. All three branches use the same
 * loop. They differ only in the element type each item is cast to: PieceImage for index 0,
 * PieceCompetenceRef for index 1, and PieceLink for the rest.
 */
package org.dortador.project.ui.portfolio;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.List;

import org.dortador.project.db.repo.PieceCompetenceRef;
import org.dortador.project.portfolio.PieceImage;
import org.dortador.project.portfolio.PieceLink;

import z3.z;

public final class PortfolioItemRemover implements p4.a_2 {
    public final int index;
    public final MutableState state;
    /**
     * A zero-based index into the list. A value below 0 or at least the size matches no item, so
     * the state receives a copy with the same contents.
     */
    public final int position;

    public PortfolioItemRemover(MutableState state, int position, int index) {
        this.index = index;
        this.state = state;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                {
                    MutableState state = this.state;
                    // The current list is only read; the filtered copy replaces it in the state
                    // rather than being edited in place.
                    Iterable value = (List) state.getValue();
                    ArrayList list = new ArrayList<>();
                    int counter = 0;
                    for (Object item : value) {
                        int next = counter + 1;
                        // The counter becomes negative only after more than Integer.MAX_VALUE
                        // items. That case calls r4.a_2.M0(), and if it returns, throw null raises
                        // NullPointerException.
                        if (counter < 0) {
                            r4.a_2.M0();
                            throw null;
                        }
                        // The cast fails with ClassCastException if the state holds an item of
                        // another type.
                        PieceImage image = (PieceImage) item;
                        // Keeps every item except the one at position; for example, [a, b, c] with
                        // position 1 becomes [a, c].
                        if (counter != position) {
                            list.add(item);
                        }
                        counter = next;
                    }
                    state.setValue(list);
                    break;
                }
            case 1:
                {
                    MutableState state = this.state;
                    Iterable value = (List) state.getValue();
                    ArrayList list = new ArrayList<>();
                    int counter = 0;
                    for (Object item : value) {
                        int next = counter + 1;
                        if (counter < 0) {
                            r4.a_2.M0();
                            throw null;
                        }
                        // Same removal as above, casting each item to PieceCompetenceRef.
                        PieceCompetenceRef ref = (PieceCompetenceRef) item;
                        if (counter != position) {
                            list.add(item);
                        }
                        counter = next;
                    }
                    state.setValue(list);
                    break;
                }
            default:
                {
                    MutableState state = this.state;
                    Iterable value = (List) state.getValue();
                    ArrayList list = new ArrayList<>();
                    int counter = 0;
                    for (Object item : value) {
                        int next = counter + 1;
                        if (counter < 0) {
                            r4.a_2.M0();
                            throw null;
                        }
                        // Same removal as above for links; index 2 and every other value not 0 or
                        // 1 take this path.
                        PieceLink link = (PieceLink) item;
                        if (counter != position) {
                            list.add(item);
                        }
                        counter = next;
                    }
                    state.setValue(list);
                    break;
                }
        }
        return z.a;
    }
}
