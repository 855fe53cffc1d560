/*
 * Builds a row object from nine column values for one of nine queries, chosen by kind. Kind 0
 * creates a keychain item. Kinds 1 to 7, and every other value, create a mind-map node note
 * through the factory of the matching query.
 */
package com.valriza.db;

import functions.RowMapper4;

public final class NoteRowBinder implements RowMapper4 {
  // Selects which query's row factory runs.
  public final int kind;

  public NoteRowBinder(int kind) {
    this.kind = kind;
  }

  /**
   * Columns one to three are cast to String and columns four to nine to Long before the factory
   * call. A null column therefore passes through as null, while a value of another type throws
   * ClassCastException.
   */
  @Override
  public final Object invoke(Object column1, Object column2, Object column3, Object column4, Object column5, Object column6,
      Object column7, Object column8, Object column9) {
    // All nine factories receive the columns in the same order. Any kind outside 0 to 7 uses the
    // select-by-note factory.
    switch (kind) {
      case 0:
        return KeychainItemQueries.createKeychainItem((String)column1, (String)column2, (String)column3, (Long)column4, (Long)column5, (Long)column6, (Long)column7, (Long)column8, (Long)column9);
      case 1:
        return MindMapNodeNoteQueries.createDirtyNote((String)column1, (String)column2, (String)column3, (Long)column4, (Long)column5, (Long)column6, (Long)column7, (Long)column8, (Long)column9);
      case 2:
        return MindMapNodeNoteQueries.createNoteByNodeAnyState((String)column1, (String)column2, (String)column3, (Long)column4, (Long)column5, (Long)column6, (Long)column7, (Long)column8, (Long)column9);
      case 3:
        return MindMapNodeNoteQueries.createNoteByIdAnyState((String)column1, (String)column2, (String)column3, (Long)column4, (Long)column5, (Long)column6, (Long)column7, (Long)column8, (Long)column9);
      case 4:
        return MindMapNodeNoteQueries.createAllNote((String)column1, (String)column2, (String)column3, (Long)column4, (Long)column5, (Long)column6, (Long)column7, (Long)column8, (Long)column9);
      case 5:
        return MindMapNodeNoteQueries.createNoteByMap((String)column1, (String)column2, (String)column3, (Long)column4, (Long)column5, (Long)column6, (Long)column7, (Long)column8, (Long)column9);
      case 6:
        return MindMapNodeNoteQueries.createNoteByNode((String)column1, (String)column2, (String)column3, (Long)column4, (Long)column5, (Long)column6, (Long)column7, (Long)column8, (Long)column9);
      case 7:
        return MindMapNodeNoteQueries.createNoteById((String)column1, (String)column2, (String)column3, (Long)column4, (Long)column5, (Long)column6, (Long)column7, (Long)column8, (Long)column9);
      default:
        return MindMapNodeNoteQueries.createNoteByNote((String)column1, (String)column2, (String)column3, (Long)column4, (Long)column5, (Long)column6, (Long)column7, (Long)column8, (Long)column9);
    }
  }
}
