/*
 * Holds entries in an s.o1_2 and, in onCleared, runs the base cleanup first, then empties entries
 * by nulling slots in f and resetting its count g.
 */
package app.viewmodel;

import androidx.fragment.app.o1_2;
import androidx.lifecycle.ViewModel;

public class ClearableViewModel extends ViewModel {
    /**
     * Shared o1_2 instance built with argument 1, one for the whole class.
     */
    public static final o1_2 FACTORY = new o1_2(1);
    public final s.o1_2 entries = new s.o1_2(0);

    @Override
    public final void onCleared() {
        super.onCleared();
        s.o1_2 entries = this.entries;
        int size = entries.g;
        if (size > 0) {
            // A stored entry cannot be cast, so clearing fails while entries remain
            entries.e(0).getClass();
            throw new ClassCastException();
        }
        Object[] values = entries.f;
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        entries.g = 0;
    }
}
