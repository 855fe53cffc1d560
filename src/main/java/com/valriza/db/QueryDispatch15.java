/*
 * Adapts one Kotlin fifteen-argument function object to many static methods of ExpenseListQueries,
 * FinanceTransactionQueries, PomodoroItemQueries, ProjectQueries and SkillQueries. An instance is
 * fixed at construction to an integer selector. Each invoke switches on that selector, casts the
 * untyped arguments to String or Long to fit the chosen method, forwards them and returns that
 * method's result unchanged. No other state is kept, so one instance can be invoked any number of
 * times.
 */
package com.valriza.db;

/**
 * Uses the raw Function15 type, so neither argument nor result types are checked at compile time;
 * mismatches appear only as ClassCastException from the casts in invoke.
 */
public final class QueryDispatch15 implements kotlin.jvm.functions.Function15 {
   /**
    * Values 0 to 26 each pick one branch; every other value, including 27, negatives and larger
    * numbers, reaches the default branch.
    */
   public final int selector;

   /**
    * There is no range check: an unexpected selector is not rejected here and later routes to the
    * SkillQueries default branch.
    */
   public QueryDispatch15(int selector) {
      this.selector = selector;
   }

   /**
    * Casting null to String or Long succeeds, so null arguments pass through to the target. An
    * argument of the wrong class throws ClassCastException while the call's arguments are being
    * evaluated, before the target runs.
    */
   @Override
   public final Object invoke(Object x0, Object x1, Object x2, Object x3, Object x4, Object x5, Object x6, Object x7, Object x8, Object x9, Object x10, Object x11, Object x12, Object x13, Object x14) {
      // Every branch returns directly, so there is no fall-through between cases.
      switch(this.selector) {
         case 0:
            // Argument order is not kept here: x9 becomes the seventh parameter as a Long, and x6
            // to x8 follow as Strings. For example, with selector 0, invoke(a0, ..., a14) calls
            // the target with a0..a5, a9, a6, a7, a8, a10..a14. Cases 1 to 4 use the same
            // permutation.
            return ExpenseListQueries.newSelectDueReset((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x9, (String) x6, (String) x7, (String) x8, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 1:
            return ExpenseListQueries.newExpenseListDirty((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x9, (String) x6, (String) x7, (String) x8, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 2:
            return ExpenseListQueries.newExpenseListById((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x9, (String) x6, (String) x7, (String) x8, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 3:
            return ExpenseListQueries.newExpenseListAnyState((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x9, (String) x6, (String) x7, (String) x8, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 4:
            return ExpenseListQueries.newExpenseListAll((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x9, (String) x6, (String) x7, (String) x8, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 5:
            // Cases 5 to 10 keep argument order: x0 to x5 as String, x6 as Long, x7 to x9 as
            // String, and x10 to x14 as Long. The tenth argument is therefore a String here but
            // must be a Long for selectors 0 to 4.
            return FinanceTransactionQueries.createDirtyTransaction((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (String) x7, (String) x8, (String) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 6:
            return FinanceTransactionQueries.createByIdAnyStateTransaction((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (String) x7, (String) x8, (String) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 7:
            return FinanceTransactionQueries.createByIdTransaction((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (String) x7, (String) x8, (String) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 8:
            return FinanceTransactionQueries.createAllTransaction((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (String) x7, (String) x8, (String) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 9:
            return FinanceTransactionQueries.createByAccountTransaction((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (String) x7, (String) x8, (String) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 10:
            return FinanceTransactionQueries.createBetweenTransaction((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x6, (String) x7, (String) x8, (String) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 11:
            // Cases 11 to 17 cast only x0 to x4 to String and all of x5 to x14 to Long, in their
            // original order.
            return PomodoroItemQueries.createByIdItem((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (Long) x5, (Long) x6, (Long) x7, (Long) x8, (Long) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 12:
            return PomodoroItemQueries.createSourceInSessionItem((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (Long) x5, (Long) x6, (Long) x7, (Long) x8, (Long) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 13:
            return PomodoroItemQueries.createSessionItem((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (Long) x5, (Long) x6, (Long) x7, (Long) x8, (Long) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 14:
            return PomodoroItemQueries.createAllItem((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (Long) x5, (Long) x6, (Long) x7, (Long) x8, (Long) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 15:
            return PomodoroItemQueries.createDirtyItem((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (Long) x5, (Long) x6, (Long) x7, (Long) x8, (Long) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 16:
            return PomodoroItemQueries.createActiveItemsBySessionItem((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (Long) x5, (Long) x6, (Long) x7, (Long) x8, (Long) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 17:
            return PomodoroItemQueries.createByIdAnyStateItem((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (Long) x5, (Long) x6, (Long) x7, (Long) x8, (Long) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 18:
            // Selectors 18 to 23 repeat the permutation of cases 0 to 4, moving x9 to the seventh
            // parameter, so callers must put the same types in the same slots as for those cases.
            return ProjectQueries.projectFromOrganizationRow((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x9, (String) x6, (String) x7, (String) x8, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 19:
            return ProjectQueries.projectFromAllRow((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x9, (String) x6, (String) x7, (String) x8, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 20:
            return ProjectQueries.projectFromDirtyRow((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x9, (String) x6, (String) x7, (String) x8, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 21:
            return ProjectQueries.projectFromIdRow((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x9, (String) x6, (String) x7, (String) x8, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 22:
            return ProjectQueries.projectFromObjectiveRow((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x9, (String) x6, (String) x7, (String) x8, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 23:
            return ProjectQueries.projectFromAnyStateRow((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (String) x5, (Long) x9, (String) x6, (String) x7, (String) x8, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 24:
            // Cases 24 to 26 and the default keep argument order, with x0 to x4 and x6 as String
            // and x5 and x7 to x14 as Long.
            return SkillQueries.createByIdSkill((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (Long) x5, (String) x6, (Long) x7, (Long) x8, (Long) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 25:
            return SkillQueries.createAllSkill((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (Long) x5, (String) x6, (Long) x7, (Long) x8, (Long) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         case 26:
            return SkillQueries.createDirtySkill((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (Long) x5, (String) x6, (Long) x7, (Long) x8, (Long) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
         // Taken for 27 and for every unlisted selector, so a mistyped selector yields a
         // SkillQueries call instead of an error whenever the argument types happen to fit.
         default:
            return SkillQueries.createByIdAnyStateSkill((String) x0, (String) x1, (String) x2, (String) x3, (String) x4, (Long) x5, (String) x6, (Long) x7, (Long) x8, (Long) x9, (Long) x10, (Long) x11, (Long) x12, (Long) x13, (Long) x14);
      }
   }
}
