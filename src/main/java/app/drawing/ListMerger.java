/*
 * Merges one of the two provider lists in TaskQueues into a new ArrayList, calling each provider
 * in index order and passing its list with the result to c0.Y0, then swaps that queue field for
 * e0.e.
 */
package app.drawing;

import app.util.c0;
import app.util.e0;

import java.util.ArrayList;
import java.util.List;

public final class ListMerger implements p4.a_2 {
    public final int kind;
    public final TaskQueues queues;

    /**
     * kind 0 selects firstProviders; any other value, negative included, selects secondProviders.
     */
    public ListMerger(TaskQueues queues, int i) {
        this.kind = i;
        this.queues = queues;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                TaskQueues queues = this.queues;
                List providers = queues.firstProviders;
                ArrayList result = new ArrayList();
                // Size is read once, so only providers present at the start are called.
                int size = providers.size();
                for (int i = 0; i < size; i++) {
                    c0.Y0(result, (List) ((p4.a_2) providers.get(i)).invoke());
                }
                // The old provider list is no longer reachable from TaskQueues; an empty list
                // still gets this swap.
                queues.firstProviders = e0.e;
                return result;
            }
            default: {
                TaskQueues queues = this.queues;
                List providers = queues.secondProviders;
                ArrayList result = new ArrayList();
                int size = providers.size();
                for (int i = 0; i < size; i++) {
                    c0.Y0(result, (List) ((p4.a_2) providers.get(i)).invoke());
                }
                queues.secondProviders = e0.e;
                return result;
            }
        }
    }
}
