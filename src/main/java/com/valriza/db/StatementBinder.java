/*
 * Binds three captured values into a SQLDelight SqlPreparedStatement through a one-argument Kotlin
 * function object. Each instance stores an id, a text and a long amount, plus a selector. Invoke
 * casts its argument to SqlPreparedStatement and hands the stored values to one static binding
 * method chosen by the selector, returning whatever that method returns. The stored values are
 * final, so repeated invocations bind the same values.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;

/**
 * Raw Function1, so passing something other than a SqlPreparedStatement compiles but fails at
 * runtime with ClassCastException.
 */
public final class StatementBinder implements kotlin.jvm.functions.Function1 {
   /**
    * Cases 0 to 28 each name one target; 29 and every other value, including negatives, fall to
    * the default branch.
    */
   public final int selector;
   /**
    * Boxed, so it may hold null; it is forwarded as is in the first argument of every target.
    */
   public final Long primaryId;
   /**
    * Passed third to every target, after amount.
    */
   public final String text;
   /**
    * Primitive, so unlike primaryId it can never be null; every branch passes it as the second
    * argument.
    */
   public final long amount;

   /**
    * One of two constructors with the same parameters in a different order, amount before text.
    * Both set the same four fields, so the order only selects the overload.
    */
   public StatementBinder(Long primaryId, long amount, String text, int selector) {
      this.selector = selector;
      this.primaryId = primaryId;
      this.amount = amount;
      this.text = text;
   }

   /**
    * Every branch performs the same cast and passes the same four values in the same order
    * (primaryId, amount, text, statement); only the target differs. A null argument casts
    * successfully and reaches the target unchanged.
    */
   @Override
   public final Object invoke(Object p) {
      SqlPreparedStatement stmt;
      switch(this.selector) {
         case 0:
            stmt = (SqlPreparedStatement)p;
            return KeychainQueries.bindSoftDelete(this.primaryId, this.amount, this.text, stmt);
         case 1:
            stmt = (SqlPreparedStatement)p;
            return MilestoneQueries.bindMarkSynced(this.primaryId, this.amount, this.text, stmt);
         case 2:
            stmt = (SqlPreparedStatement)p;
            return MilestoneQueries.bindSoftDelete(this.primaryId, this.amount, this.text, stmt);
         case 3:
            stmt = (SqlPreparedStatement)p;
            return MindMapNodeNoteQueries.bindMarkSynced(this.primaryId, this.amount, this.text, stmt);
         case 4:
            stmt = (SqlPreparedStatement)p;
            return MindMapNodeNoteQueries.bindSoftDelete(this.primaryId, this.amount, this.text, stmt);
         case 5:
            stmt = (SqlPreparedStatement)p;
            return MindMapNodeQueries.bindSoftDelete(this.primaryId, this.amount, this.text, stmt);
         case 6:
            stmt = (SqlPreparedStatement)p;
            return MindMapNodeQueries.bindMarkSynced(this.primaryId, this.amount, this.text, stmt);
         case 7:
            stmt = (SqlPreparedStatement)p;
            return MindMapQueries.softDeleteBinder(this.primaryId, this.amount, this.text, stmt);
         case 8:
            stmt = (SqlPreparedStatement)p;
            return MindMapQueries.markSyncedBinder(this.primaryId, this.amount, this.text, stmt);
         case 9:
            stmt = (SqlPreparedStatement)p;
            return NoteQueries.bindSoftDelete(this.primaryId, this.amount, this.text, stmt);
         case 10:
            stmt = (SqlPreparedStatement)p;
            return NoteQueries.bindMarkSynced(this.primaryId, this.amount, this.text, stmt);
         case 11:
            stmt = (SqlPreparedStatement)p;
            return NotebookQueries.bindSoftDelete(this.primaryId, this.amount, this.text, stmt);
         case 12:
            stmt = (SqlPreparedStatement)p;
            return NotebookQueries.bindMarkSynced(this.primaryId, this.amount, this.text, stmt);
         case 13:
            stmt = (SqlPreparedStatement)p;
            return ObjectiveQueries.bindSoftDelete(this.primaryId, this.amount, this.text, stmt);
         case 14:
            stmt = (SqlPreparedStatement)p;
            return ObjectiveQueries.bindMarkSynced(this.primaryId, this.amount, this.text, stmt);
         case 15:
            stmt = (SqlPreparedStatement)p;
            return ObjectiveReflectionQueries.bindMarkSynced(this.primaryId, this.amount, this.text, stmt);
         case 16:
            stmt = (SqlPreparedStatement)p;
            return ObjectiveReflectionQueries.bindSoftDelete(this.primaryId, this.amount, this.text, stmt);
         case 17:
            stmt = (SqlPreparedStatement)p;
            return OrganizationQueries.bindSoftDelete(this.primaryId, this.amount, this.text, stmt);
         case 18:
            stmt = (SqlPreparedStatement)p;
            return OrganizationQueries.bindMarkSynced(this.primaryId, this.amount, this.text, stmt);
         case 19:
            stmt = (SqlPreparedStatement)p;
            return ParcoursStepQueries.bindSoftDeleteParams(this.primaryId, this.amount, this.text, stmt);
         case 20:
            stmt = (SqlPreparedStatement)p;
            return ParcoursStepQueries.bindMarkSyncedParams(this.primaryId, this.amount, this.text, stmt);
         case 21:
            stmt = (SqlPreparedStatement)p;
            return PomodoroCheckQueries.bindSoftDelete(this.primaryId, this.amount, this.text, stmt);
         case 22:
            stmt = (SqlPreparedStatement)p;
            return PomodoroCheckQueries.bindMarkSynced(this.primaryId, this.amount, this.text, stmt);
         case 23:
            stmt = (SqlPreparedStatement)p;
            // This PomodoroItemQueries target takes the same four arguments in the same order as
            // the soft-delete and mark-synced targets around it.
            return PomodoroItemQueries.bindUpdateEstimatedMinutes(this.primaryId, this.amount, this.text, stmt);
         case 24:
            stmt = (SqlPreparedStatement)p;
            return PomodoroItemQueries.bindMarkSynced(this.primaryId, this.amount, this.text, stmt);
         case 25:
            stmt = (SqlPreparedStatement)p;
            return PomodoroItemQueries.bindSoftDelete(this.primaryId, this.amount, this.text, stmt);
         case 26:
            stmt = (SqlPreparedStatement)p;
            return PomodoroSessionQueries.bindMarkSynced(this.primaryId, this.amount, this.text, stmt);
         case 27:
            stmt = (SqlPreparedStatement)p;
            return PomodoroSessionQueries.bindSoftDelete(this.primaryId, this.amount, this.text, stmt);
         case 28:
            stmt = (SqlPreparedStatement)p;
            return PortfolioPieceCompetenceQueries.bindSoftDelete(this.primaryId, this.amount, this.text, stmt);
         // Reached for 29 and for any unlisted selector, so a wrong selector binds through
         // PortfolioPieceCompetenceQueries.bindMarkSynced without error.
         default:
            stmt = (SqlPreparedStatement)p;
            return PortfolioPieceCompetenceQueries.bindMarkSynced(this.primaryId, this.amount, this.text, stmt);
      }
   }

   /**
    * Overload with text before amount; it yields an object identical to one built by the other
    * constructor with the same values.
    */
   public StatementBinder(Long primaryId, String text, long amount, int selector) {
      this.selector = selector;
      this.primaryId = primaryId;
      this.text = text;
      this.amount = amount;
   }
}
