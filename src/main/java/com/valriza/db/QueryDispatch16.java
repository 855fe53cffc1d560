/*
 * Routes a Kotlin sixteen-argument function object to one of many static methods of AssetQueries,
 * FlashcardQueries, NoteQueries, ObjectiveQueries and ParcoursStepQueries. The target is chosen by
 * an integer selector set once at construction. Every invoke casts each argument to String or
 * Long, passes them all in their original order and returns the target's result as is. Unlike
 * QueryDispatch15, no branch reorders arguments, so slot xN always becomes the target's parameter
 * N.
 */
package com.valriza.db;

/**
 * Raw Function16: argument and return types are unchecked by the compiler, so a wrong argument
 * class fails only at the casts inside invoke, with ClassCastException.
 */
public final class QueryDispatch16 implements kotlin.jvm.functions.Function16 {
   /**
    * Branches exist for 0 to 25; 26 and any value outside that range, negative or larger, select
    * the default branch.
    */
   public final int selector;

   /**
    * Stores the selector without validation, so one instance always dispatches to the same target.
    */
   public QueryDispatch16(int selector) {
      this.selector = selector;
   }

   /**
    * Null arguments survive the casts and reach the target unchanged. The casts run before the
    * call, so a type mismatch aborts before the target executes.
    */
   @Override
   public final Object invoke(Object x0, Object x1, Object x2, Object x3, Object x4, Object x5, Object x6, Object x7, Object x8, Object x9, Object x10, Object x11, Object x12, Object x13, Object x14, Object x15) {
      switch(this.selector) {
         case 0:
            // AssetQueries layout, cases 0 to 2: x0 to x3 as String, x4 and x5 as Long, x6 to x8
            // as String, and x9 to x15 as Long.
            return AssetQueries.createByIdAsset((String) x0, (String) x1, (String) x2, (String) x3, (Long) x4, (Long) x5, (String) x6, (String) x7, (String) x8, (Long) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 1:
            return AssetQueries.createAllAsset((String) x0, (String) x1, (String) x2, (String) x3, (Long) x4, (Long) x5, (String) x6, (String) x7, (String) x8, (Long) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 2:
            return AssetQueries.createDirtyAsset((String) x0, (String) x1, (String) x2, (String) x3, (Long) x4, (Long) x5, (String) x6, (String) x7, (String) x8, (Long) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 3:
            // FlashcardQueries layout, cases 3 to 6: x0 to x4 as String, x5 as Long, x6 and x7 as
            // String, and x8 to x15 as Long.
            return FlashcardQueries.createByIdFlashcard((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (Long) x5, (String) x6, (String) x7, (Long) x8, (Long) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 4:
            return FlashcardQueries.createAllFlashcard((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (Long) x5, (String) x6, (String) x7, (Long) x8, (Long) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 5:
            return FlashcardQueries.createDirtyFlashcard((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (Long) x5, (String) x6, (String) x7, (Long) x8, (Long) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 6:
            return FlashcardQueries.createByIdAnyStateFlashcard((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (Long) x5, (String) x6, (String) x7, (Long) x8, (Long) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 7:
            // NoteQueries layout, cases 7 to 13: x0 to x5 as String, x6 and x7 as Long, x8 and x9
            // as String, and x10 to x15 as Long. A String passed in x6 fails its cast here,
            // although x6 is a String for the Asset and Flashcard selectors.
            return NoteQueries.createSelectByIdNote((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (Long) x7, (String) x8, (String) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 8:
            return NoteQueries.createDirtyNote((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (Long) x7, (String) x8, (String) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 9:
            return NoteQueries.createPinnedNote((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (Long) x7, (String) x8, (String) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 10:
            return NoteQueries.createAllNote((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (Long) x7, (String) x8, (String) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 11:
            return NoteQueries.createByParentNote((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (Long) x7, (String) x8, (String) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 12:
            return NoteQueries.createFavoriteNote((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (Long) x7, (String) x8, (String) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 13:
            return NoteQueries.createByIdAnyStateNote((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (Long) x7, (String) x8, (String) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 14:
            // ObjectiveQueries layout, cases 14 to 20: x0 to x5 as String, x6 as Long, x7 as
            // String, x8 as Long, x9 and x10 as String, and x11 to x15 as Long. Strings and Longs
            // alternate in x6 to x9, so each of those slots needs its own type.
            return ObjectiveQueries.buildObjectiveByStatus((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (String) x7, (Long) x8, (String) x9, (String) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 15:
            return ObjectiveQueries.buildObjectiveByIdAnyState((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (String) x7, (Long) x8, (String) x9, (String) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 16:
            return ObjectiveQueries.buildObjectiveByCategory((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (String) x7, (Long) x8, (String) x9, (String) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 17:
            return ObjectiveQueries.buildObjectiveByStep((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (String) x7, (Long) x8, (String) x9, (String) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 18:
            return ObjectiveQueries.buildDirtyObjective((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (String) x7, (Long) x8, (String) x9, (String) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 19:
            return ObjectiveQueries.buildObjectiveForAll((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (String) x7, (Long) x8, (String) x9, (String) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 20:
            return ObjectiveQueries.buildObjectiveById((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (String) x7, (Long) x8, (String) x9, (String) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 21:
            // ParcoursStepQueries layout, cases 21 to 25 and the default: x0 to x3 as String, x4
            // as Long, x5 and x6 as String, x7 as Long, x8 to x10 as String, and x11 to x15 as
            // Long.
            return ParcoursStepQueries.newSelectByIdStep((String) x0, (String) x1, (String) x2, (String) x3, (Long) x4, (String) x5, (String) x6, (Long) x7, (String) x8, (String) x9, (String) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 22:
            return ParcoursStepQueries.newSelectByProjectStep((String) x0, (String) x1, (String) x2, (String) x3, (Long) x4, (String) x5, (String) x6, (Long) x7, (String) x8, (String) x9, (String) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 23:
            return ParcoursStepQueries.newSelectByIdAnyStateStep((String) x0, (String) x1, (String) x2, (String) x3, (Long) x4, (String) x5, (String) x6, (Long) x7, (String) x8, (String) x9, (String) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 24:
            return ParcoursStepQueries.newSelectDirtyStep((String) x0, (String) x1, (String) x2, (String) x3, (Long) x4, (String) x5, (String) x6, (Long) x7, (String) x8, (String) x9, (String) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         case 25:
            return ParcoursStepQueries.newSelectBySkillStep((String) x0, (String) x1, (String) x2, (String) x3, (Long) x4, (String) x5, (String) x6, (Long) x7, (String) x8, (String) x9, (String) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
         // Taken for 26 and for every unlisted selector, so an out-of-range selector calls
         // ParcoursStepQueries without error whenever the argument types fit.
         default:
            return ParcoursStepQueries.newSelectAllStep((String) x0, (String) x1, (String) x2, (String) x3, (Long) x4, (String) x5, (String) x6, (Long) x7, (String) x8, (String) x9, (String) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14, (Long) x15);
      }
   }
}
