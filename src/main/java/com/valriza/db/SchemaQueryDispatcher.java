/*
 * Dispatches a ResultEmitter callback to one of thirty schema notification functions, chosen by
 * kind. Kinds 0 to 4 go to asset queries, 5 to 9 to asset valuations, 10 to 15 to categories, 16
 * to 22 to competence criteria and 23 to 28 to competence families. Any other value goes to the
 * competence insert. Within each block the kinds begin with mark synced and restore, and end with
 * insert and soft delete.
 */
package com.valriza.db;

import functions.ResultEmitter;

public final class SchemaQueryDispatcher implements ResultEmitter {
  // Selects which query's callback runs.
  public final int kind;

  public SchemaQueryDispatcher(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object argument) {
    // Every branch casts the argument to ResultEmitter, so any other object type throws
    // ClassCastException. The kind alone picks the branch, and the callee's return value is passed
    // back unchanged.
    switch (kind) {
      case 0:
        return AssetQueries.notifyMarkSynced((ResultEmitter)argument);
      case 1:
        return AssetQueries.notifyRestore((ResultEmitter)argument);
      case 2:
        return AssetQueries.notifyUpdate((ResultEmitter)argument);
      case 3:
        return AssetQueries.notifyInsert((ResultEmitter)argument);
      case 4:
        return AssetQueries.notifySoftDelete((ResultEmitter)argument);
      case 5:
        return AssetValuationQueries.notifyMarkSynced((ResultEmitter)argument);
      case 6:
        return AssetValuationQueries.notifyRestore((ResultEmitter)argument);
      case 7:
        return AssetValuationQueries.notifyUpdate((ResultEmitter)argument);
      case 8:
        return AssetValuationQueries.notifyInsert((ResultEmitter)argument);
      case 9:
        return AssetValuationQueries.notifySoftDelete((ResultEmitter)argument);
      case 10:
        return CategoryQueries.notifyMarkSynced((ResultEmitter)argument);
      case 11:
        return CategoryQueries.notifyRestore((ResultEmitter)argument);
      case 12:
        return CategoryQueries.notifyUpdate((ResultEmitter)argument);
      // Categories, criteria and families also have a reorder notification, and criteria add a
      // set-level one, so their blocks are longer than the asset blocks.
      case 13:
        return CategoryQueries.notifyReorder((ResultEmitter)argument);
      case 14:
        return CategoryQueries.notifyInsert((ResultEmitter)argument);
      case 15:
        return CategoryQueries.notifySoftDelete((ResultEmitter)argument);
      case 16:
        return CompetenceCriterionQueries.notifyMarkSynced((ResultEmitter)argument);
      case 17:
        return CompetenceCriterionQueries.notifyRestore((ResultEmitter)argument);
      case 18:
        return CompetenceCriterionQueries.notifySetLevel((ResultEmitter)argument);
      case 19:
        return CompetenceCriterionQueries.notifyUpdate((ResultEmitter)argument);
      case 20:
        return CompetenceCriterionQueries.notifyReorder((ResultEmitter)argument);
      case 21:
        return CompetenceCriterionQueries.notifyInsert((ResultEmitter)argument);
      case 22:
        return CompetenceCriterionQueries.notifySoftDelete((ResultEmitter)argument);
      case 23:
        return CompetenceFamilyQueries.notifyMarkSynced((ResultEmitter)argument);
      case 24:
        return CompetenceFamilyQueries.notifyRestore((ResultEmitter)argument);
      case 25:
        return CompetenceFamilyQueries.notifyUpdate((ResultEmitter)argument);
      case 26:
        return CompetenceFamilyQueries.notifyReorder((ResultEmitter)argument);
      case 27:
        return CompetenceFamilyQueries.notifyInsert((ResultEmitter)argument);
      case 28:
        return CompetenceFamilyQueries.notifySoftDelete((ResultEmitter)argument);
      default:
        return CompetenceQueries.notifyInsert((ResultEmitter)argument);
    }
  }
}
