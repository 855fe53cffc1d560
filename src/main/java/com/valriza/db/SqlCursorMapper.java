/*
 * Turns a SqlCursor row into a result by forwarding it, together with a stored e_2 value, to one
 * of eighteen mapper methods. The mappers live in CompetenceCriterionQueries,
 * ExpenseListItemQueries or MindMapNodeQueries. The tag given at construction picks the mapper,
 * and the e_2 value is passed unchanged on every call. As a result, one instance maps each row of
 * a query the same way.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlCursor;
import p4.e_2;
import p4.l_2;

public final class SqlCursorMapper implements l_2 {
  // Selects which query's cursor mapper runs.
  public final int index;
  public final e_2 driver;

  /**
   * Neither argument is checked. A null e_2 value is stored and handed to the mapper as is, and a
   * tag outside 0 to 16 selects the default MindMapNodeQueries.mapSelectByMap.
   */
  public SqlCursorMapper(e_2 driver, int tag) {
    this.index = tag;
    this.driver = driver;
  }

  @Override
  public final Object invoke(Object cursor) {
    // The cast to SqlCursor throws ClassCastException for any other argument type. Criterion
    // mappers sit at 0 to 4, expense item mappers at 5 to 9 and node mappers from 10 up, but the
    // order within each group differs from the row factory indexes. For example, tag 0 here is
    // mapSelectAll, while tag 0 there is the select-by-id-any-state row, so the two classes' tags
    // are not interchangeable.
    return switch (index) {
            case 0 -> CompetenceCriterionQueries
                .mapSelectAll(this.driver, (SqlCursor) cursor);
            case 1 -> CompetenceCriterionQueries
                .mapSelectByIdAnyState(this.driver, (SqlCursor) cursor);
            case 2 -> CompetenceCriterionQueries
                .mapSelectById(this.driver, (SqlCursor) cursor);
            case 3 -> CompetenceCriterionQueries
                .mapSelectByCompetence(this.driver, (SqlCursor) cursor);
            case 4 -> CompetenceCriterionQueries
                .mapSelectDirty(this.driver, (SqlCursor) cursor);
            case 5 -> ExpenseListItemQueries
                .mapSelectByList(this.driver, (SqlCursor) cursor);
            case 6 -> ExpenseListItemQueries
                .mapSelectById(this.driver, (SqlCursor) cursor);
            case 7 -> ExpenseListItemQueries
                .mapSelectByIdAnyState(this.driver, (SqlCursor) cursor);
            case 8 -> ExpenseListItemQueries
                .mapSelectAll(this.driver, (SqlCursor) cursor);
            case 9 -> ExpenseListItemQueries
                .mapSelectDirty(this.driver, (SqlCursor) cursor);
            case 10 -> MindMapNodeQueries
                .mapSelectRoots(this.driver, (SqlCursor) cursor);
            case 11 -> MindMapNodeQueries
                .mapSelectById(this.driver, (SqlCursor) cursor);
            case 12 -> MindMapNodeQueries
                .mapSelectChildren(this.driver, (SqlCursor) cursor);
            case 13 -> MindMapNodeQueries
                .mapSelectByMapAnyState(this.driver, (SqlCursor) cursor);
            case 14 -> MindMapNodeQueries
                .mapSelectAll(this.driver, (SqlCursor) cursor);
            case 15 -> MindMapNodeQueries
                .mapSelectByIdAnyState(this.driver, (SqlCursor) cursor);
            case 16 -> MindMapNodeQueries
                .mapSelectDirty(this.driver, (SqlCursor) cursor);
            default -> MindMapNodeQueries
                .mapSelectByMap(this.driver, (SqlCursor) cursor);
        };
  }
}
