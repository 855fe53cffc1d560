/*
 * Applies one of twelve task-query row readers, chosen by an index fixed at construction, to the
 * cursor passed to invoke. The mapper held since construction is forwarded to it. Every reader
 * gets the same mapper, so only the index decides which query's column layout is read.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlCursor;
import kotlin.jvm.functions.Function1;

/** Maps a SqlCursor row of a task query through the wrapped mapper. */
public final class TaskRowMapper implements Function1 {
    public final int index;
  /**
   * Handed unchanged to the selected reader; this class never calls it.
   */
  public final p4.w mapper;

    /**
     * Mapper first, index second.
     */
    public TaskRowMapper(p4.w mapper, int index) {
      this.index = index;
    this.mapper = mapper;
  }

  @Override
  public final Object invoke(Object p1) {
        // Every branch casts the argument to SqlCursor, so any other type throws
        // ClassCastException.
        switch (this.index) {
            case 0: {
                return TaskQueries.mapSelectById(this.mapper, (SqlCursor)p1);
            }
            case 1: {
                return TaskQueries.mapSelectStandalone(this.mapper, (SqlCursor)p1);
            }
            case 2: {
                return TaskQueries.mapSelectByMilestone(this.mapper, (SqlCursor)p1);
            }
            case 3: {
                return TaskQueries.mapSelectAll(this.mapper, (SqlCursor)p1);
            }
            case 4: {
                return TaskQueries.mapSelectByParent(this.mapper, (SqlCursor)p1);
            }
            case 5: {
                return TaskQueries.mapSelectPomodoroPool(this.mapper, (SqlCursor)p1);
            }
            case 6: {
                return TaskQueries.mapSelectDirty(this.mapper, (SqlCursor)p1);
            }
            case 7: {
                return TaskQueries.mapSelectByIdAnyState(this.mapper, (SqlCursor)p1);
            }
            case 8: {
                return TaskQueries.mapSelectDueBetween(this.mapper, (SqlCursor)p1);
            }
            case 9: {
                return TaskQueries.mapSelectPending(this.mapper, (SqlCursor)p1);
            }
            case 10: {
                return TaskQueries.mapSelectByProject(this.mapper, (SqlCursor)p1);
            }
        }
        // Reached for index 11 and for any value outside 0–10, including negatives.
        return TaskQueries.mapSelectByStatus(this.mapper, (SqlCursor)p1);
  }
}
