/*
 * Routes a thirteen-argument invoke call to one of eighteen row factories in
 * CompetenceCriterionQueries, ExpenseListItemQueries or MindMapNodeQueries. The index fixed at
 * construction makes the choice, so one class can build rows for many different queries. Each call
 * casts its untyped arguments to String or Long in the order the chosen factory declares. It then
 * returns whatever that factory builds. The instance holds no state beyond the final index, so
 * repeated calls on one instance always reach the same factory.
 */
package com.valriza.db;

import p4.e_2;

public final class ArgumentQueryDispatcher implements e_2 {
  // Selects which query's row factory runs.
  public final int index;

  /**
   * The tag is stored unchecked: 0 to 16 pick an explicit case, and any other value, negative ones
   * included, falls to the default branch.
   */
  public ArgumentQueryDispatcher(int tag) {
    this.index = tag;
  }

  /**
   * A cast throws ClassCastException when an argument's runtime type differs from what its
   * position expects in the selected case. A null argument passes every cast and reaches the
   * factory as null. The same position can hold a String in one case and a Long in another, so
   * callers must build the argument list for the specific index they use.
   */
  @Override
  public final Object invoke(
      Object p1,
      Object p2,
      Object p3,
      Object p4,
      Object p5,
      Object p6,
      Object p7,
      Object p8,
      Object p9,
      Object p10,
      Object p11,
      Object p12,
      Object p13) {
    switch (index) {
          // Criterion factories 0 to 4 share one layout, passed straight through in order: four
          // Strings, two Longs, one String, then six Longs.
          case 0 -> {
            return CompetenceCriterionQueries.newSelectByIdAnyStateRow((String) p1, (String) p2,
                (String) p3, (String) p4, (Long) p5, (Long) p6, (String) p7, (Long) p8, (Long) p9,
                (Long) p10, (Long) p11, (Long) p12, (Long) p13);
          }
          case 1 -> {
            return CompetenceCriterionQueries.newSelectDirtyRow((String) p1, (String) p2,
                (String) p3, (String) p4, (Long) p5, (Long) p6, (String) p7, (Long) p8, (Long) p9,
                (Long) p10, (Long) p11, (Long) p12, (Long) p13);
          }
          case 2 -> {
            return CompetenceCriterionQueries.newSelectByIdRow((String) p1, (String) p2,
                (String) p3, (String) p4, (Long) p5, (Long) p6, (String) p7, (Long) p8, (Long) p9,
                (Long) p10, (Long) p11, (Long) p12, (Long) p13);
          }
          case 3 -> {
            return CompetenceCriterionQueries.newSelectByCompetenceRow((String) p1, (String) p2,
                (String) p3, (String) p4, (Long) p5, (Long) p6, (String) p7, (Long) p8, (Long) p9,
                (Long) p10, (Long) p11, (Long) p12, (Long) p13);
          }
          case 4 -> {
            return CompetenceCriterionQueries.newSelectAllRow((String) p1, (String) p2,
                (String) p3, (String) p4, (Long) p5, (Long) p6, (String) p7, (Long) p8, (Long) p9,
                (Long) p10, (Long) p11, (Long) p12, (Long) p13);
          }
          // Expense item factories 5 to 9 take only three Strings before the first two Longs. So
          // p4 is a Long here but a String in the criterion cases, and the lone middle String
          // moves from p7 to p6.
          case 5 -> {
            return ExpenseListItemQueries.newAllItem((String) p1, (String) p2, (String) p3,
                (Long) p4, (Long) p5, (String) p6, (Long) p7, (Long) p8, (Long) p9, (Long) p10,
                (Long) p11, (Long) p12, (Long) p13);
          }
          case 6 -> {
            return ExpenseListItemQueries.newByIdItem((String) p1, (String) p2, (String) p3,
                (Long) p4, (Long) p5, (String) p6, (Long) p7, (Long) p8, (Long) p9, (Long) p10,
                (Long) p11, (Long) p12, (Long) p13);
          }
          case 7 -> {
            return ExpenseListItemQueries.newByListItem((String) p1, (String) p2, (String) p3,
                (Long) p4, (Long) p5, (String) p6, (Long) p7, (Long) p8, (Long) p9, (Long) p10,
                (Long) p11, (Long) p12, (Long) p13);
          }
          case 8 -> {
            return ExpenseListItemQueries.newByIdAnyStateItem((String) p1, (String) p2, (String) p3,
                (Long) p4, (Long) p5, (String) p6, (Long) p7, (Long) p8, (Long) p9, (Long) p10,
                (Long) p11, (Long) p12, (Long) p13);
          }
          case 9 -> {
            return ExpenseListItemQueries.newDirtyItem((String) p1, (String) p2, (String) p3,
                (Long) p4, (Long) p5, (String) p6, (Long) p7, (Long) p8, (Long) p9, (Long) p10,
                (Long) p11, (Long) p12, (Long) p13);
          }
          // The node factories take the last two arguments in fifth and sixth place.
          case 10 -> {
            // For every node case the factory receives p1 to p4, then p12 and p13, then p5 to p11.
            // So p12 and p13 must be Longs, p5 through p7 must be Strings, and p8 through p11
            // Longs.
            return MindMapNodeQueries.createNodeByMapAnyState((String) p1, (String) p2, (String) p3,
                (String) p4, (Long) p12, (Long) p13, (String) p5, (String) p6, (String) p7, (Long) p8,
                (Long) p9, (Long) p10, (Long) p11);
          }
          case 11 -> {
            return MindMapNodeQueries.createNodeByMap((String) p1, (String) p2, (String) p3,
                (String) p4, (Long) p12, (Long) p13, (String) p5, (String) p6, (String) p7, (Long) p8,
                (Long) p9, (Long) p10, (Long) p11);
          }
          case 12 -> {
            return MindMapNodeQueries.createNodeAll((String) p1, (String) p2, (String) p3,
                (String) p4, (Long) p12, (Long) p13, (String) p5, (String) p6, (String) p7, (Long) p8,
                (Long) p9, (Long) p10, (Long) p11);
          }
          case 13 -> {
            return MindMapNodeQueries.createNodeById((String) p1, (String) p2, (String) p3,
                (String) p4, (Long) p12, (Long) p13, (String) p5, (String) p6, (String) p7, (Long) p8,
                (Long) p9, (Long) p10, (Long) p11);
          }
          case 14 -> {
            return MindMapNodeQueries.createChildNode((String) p1, (String) p2, (String) p3,
                (String) p4, (Long) p12, (Long) p13, (String) p5, (String) p6, (String) p7, (Long) p8,
                (Long) p9, (Long) p10, (Long) p11);
          }
          case 15 -> {
            return MindMapNodeQueries.createDirtyNode((String) p1, (String) p2, (String) p3,
                (String) p4, (Long) p12, (Long) p13, (String) p5, (String) p6, (String) p7, (Long) p8,
                (Long) p9, (Long) p10, (Long) p11);
          }
          case 16 -> {
            return MindMapNodeQueries.createNodeByIdAnyState((String) p1, (String) p2, (String) p3,
                (String) p4, (Long) p12, (Long) p13, (String) p5, (String) p6, (String) p7, (Long) p8,
                (Long) p9, (Long) p10, (Long) p11);
          }
          // Reached for index 17 and for any value outside 0 to 16, so an unexpected tag builds a
          // root node row rather than throwing.
          default -> {
            return MindMapNodeQueries.createRootNode((String) p1, (String) p2, (String) p3,
                (String) p4, (Long) p12, (Long) p13, (String) p5, (String) p6, (String) p7, (Long) p8,
                (Long) p9, (Long) p10, (Long) p11);
          }
        }
  }
}
