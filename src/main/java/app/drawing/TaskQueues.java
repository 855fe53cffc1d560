/*
 * Keeps three fixed lists and two provider lists, and builds firstMerged and secondMerged by
 * passing ListMerger instances of kind 0 and 1 to s2.j_2.q.
 */
package app.drawing;

import java.util.List;

public final class TaskQueues {
    public final List items;
    public final List moreItems;
    public final List extraItems;
    public List firstProviders;
    public List secondProviders;
    public final z3.o_2 firstMerged;
    public final z3.o_2 secondMerged;

    public TaskQueues(List list, List list2, List list3, List list4, List list5) {
        this.items = list;
        this.moreItems = list2;
        this.extraItems = list3;
        this.firstProviders = list4;
        this.secondProviders = list5;
        // Each ListMerger swaps its provider list for e0.e once invoked.
        this.firstMerged = s2.j_2.q(new ListMerger(this, 0));
        this.secondMerged = s2.j_2.q(new ListMerger(this, 1));
    }
}
