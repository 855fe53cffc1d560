/*
 * Applies one of 27 row readers, chosen by a fixed index, to the cursor passed to invoke,
 * forwarding the mapper it was built with. Indices 0–2 reach asset readers, 3–6 flashcard readers,
 * and 7–13 note readers. Indices 14–20 reach objective readers. Indices 21–25, plus every other
 * value, reach parcours-step readers. Only the index decides which query's column layout is read.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlCursor;
import kotlin.jvm.functions.Function1;

/** Maps a SqlCursor row through the wrapped mapper; index picks the query. */
public final class MultiRowMapper implements Function1 {
    public final int index;
  /**
   * Passed unchanged to whichever reader the index selects; this class never calls it itself.
   */
  public final p4.h_2 mapper;

    /**
     * Mapper first, index second, the reverse of the field order.
     */
    public MultiRowMapper(p4.h_2 mapper, int index) {
      this.index = index;
    this.mapper = mapper;
  }

  @Override
  public final Object invoke(Object p1) {
        // Every branch casts the argument to SqlCursor, so a non-cursor argument throws
        // ClassCastException.
        switch (this.index) {
            case 0: {
                return AssetQueries.mapSelectAllRow(this.mapper, (SqlCursor)p1);
            }
            case 1: {
                return AssetQueries.mapSelectByIdRow(this.mapper, (SqlCursor)p1);
            }
            case 2: {
                return AssetQueries.mapSelectDirtyRow(this.mapper, (SqlCursor)p1);
            }
            case 3: {
                return FlashcardQueries.mapSelectAllRow(this.mapper, (SqlCursor)p1);
            }
            case 4: {
                return FlashcardQueries.mapSelectByIdRow(this.mapper, (SqlCursor)p1);
            }
            case 5: {
                return FlashcardQueries.mapSelectByIdAnyStateRow(this.mapper, (SqlCursor)p1);
            }
            case 6: {
                return FlashcardQueries.mapSelectDirtyRow(this.mapper, (SqlCursor)p1);
            }
            case 7: {
                // Note readers use a read prefix rather than map, but take the same mapper and
                // cursor.
                return NoteQueries.readSelectAllRow(this.mapper, (SqlCursor)p1);
            }
            case 8: {
                return NoteQueries.readSelectByIdRow(this.mapper, (SqlCursor)p1);
            }
            case 9: {
                return NoteQueries.readSelectByIdAnyStateRow(this.mapper, (SqlCursor)p1);
            }
            case 10: {
                return NoteQueries.readSelectFavoriteRow(this.mapper, (SqlCursor)p1);
            }
            case 11: {
                return NoteQueries.readSelectByParentRow(this.mapper, (SqlCursor)p1);
            }
            case 12: {
                return NoteQueries.readSelectDirtyRow(this.mapper, (SqlCursor)p1);
            }
            case 13: {
                return NoteQueries.readSelectPinnedRow(this.mapper, (SqlCursor)p1);
            }
            case 14: {
                return ObjectiveQueries.mapStatusRow(this.mapper, (SqlCursor)p1);
            }
            case 15: {
                return ObjectiveQueries.mapSelectByIdRow(this.mapper, (SqlCursor)p1);
            }
            case 16: {
                return ObjectiveQueries.mapAllRow(this.mapper, (SqlCursor)p1);
            }
            case 17: {
                return ObjectiveQueries.mapIdAnyStateRow(this.mapper, (SqlCursor)p1);
            }
            case 18: {
                return ObjectiveQueries.mapDirtyRow(this.mapper, (SqlCursor)p1);
            }
            case 19: {
                return ObjectiveQueries.mapStepRow(this.mapper, (SqlCursor)p1);
            }
            case 20: {
                return ObjectiveQueries.mapCategoryRow(this.mapper, (SqlCursor)p1);
            }
            case 21: {
                return ParcoursStepQueries.mapSelectByProjectRow(this.mapper, (SqlCursor)p1);
            }
            case 22: {
                return ParcoursStepQueries.mapSelectBySkillRow(this.mapper, (SqlCursor)p1);
            }
            case 23: {
                return ParcoursStepQueries.mapSelectByIdRow(this.mapper, (SqlCursor)p1);
            }
            case 24: {
                return ParcoursStepQueries.mapSelectAllRow(this.mapper, (SqlCursor)p1);
            }
            case 25: {
                return ParcoursStepQueries.mapSelectByIdAnyStateRow(this.mapper, (SqlCursor)p1);
            }
        }
        // Reached for index 26 and for any value outside 0–25, including negatives, reading
        // through the parcours-step dirty-row reader.
        return ParcoursStepQueries.mapSelectDirtyRow(this.mapper, (SqlCursor)p1);
  }
}
