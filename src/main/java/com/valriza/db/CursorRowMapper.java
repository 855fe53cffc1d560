/*
 * Adapts a RowMapper4 row factory into a ResultEmitter that maps one SqlCursor row, choosing the
 * query's mapping function by kind. Kind 0 goes to the keychain item mapping. Kinds 1 to 7, and
 * every other value, go to mind-map node note mappings.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlCursor;
import functions.ResultEmitter;
import functions.RowMapper4;

public final class CursorRowMapper implements ResultEmitter {
  // Selects which query's cursor mapping runs.
  public final int kind;
  /**
   * Passed unchanged to the chosen mapping function along with the cursor.
   */
  public final RowMapper4 rowMapper;

  public CursorRowMapper(RowMapper4 mapper, int kind) {
    this.kind = kind;
    this.rowMapper = mapper;
  }

  @Override
  public final Object invoke(Object argument) {
    // The argument must be a SqlCursor, or the cast throws ClassCastException before any mapping
    // runs. Any kind below 0 or above 7 uses the select-all mapping.
    switch (kind) {
      case 0:
        return KeychainItemQueries.mapSelectByKeychainRow(this.rowMapper, (SqlCursor)argument);
      case 1:
        return MindMapNodeNoteQueries.mapSelectByNodeRow(this.rowMapper, (SqlCursor)argument);
      case 2:
        return MindMapNodeNoteQueries.mapSelectByMapRow(this.rowMapper, (SqlCursor)argument);
      case 3:
        return MindMapNodeNoteQueries.mapSelectByNoteRow(this.rowMapper, (SqlCursor)argument);
      case 4:
        return MindMapNodeNoteQueries.mapSelectByIdRow(this.rowMapper, (SqlCursor)argument);
      case 5:
        return MindMapNodeNoteQueries.mapSelectByNodeAnyStateRow(this.rowMapper, (SqlCursor)argument);
      case 6:
        return MindMapNodeNoteQueries.mapSelectDirtyRow(this.rowMapper, (SqlCursor)argument);
      case 7:
        return MindMapNodeNoteQueries.mapSelectByIdAnyStateRow(this.rowMapper, (SqlCursor)argument);
      default:
        return MindMapNodeNoteQueries.mapSelectAllRow(this.rowMapper, (SqlCursor)argument);
    }
  }
}
