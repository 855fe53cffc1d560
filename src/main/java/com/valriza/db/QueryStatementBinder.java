/*
 * Binds the parameters of an already built query onto its prepared statement, choosing among
 * thirty query classes by kind. The query object and kind are fixed together at construction.
 * invoke casts the query to the nested query class for that kind and passes it, with the
 * statement, to that class's binder, returning the binder's result. For example, a
 * CategoryQueries.SelectByIdQuery stored with kind 6 reaches
 * CategoryQueries.SelectByIdQuery.bindId(query, statement).
 */
package com.valriza.db;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.db.SqlPreparedStatement;
import functions.ResultEmitter;

public final class QueryStatementBinder implements ResultEmitter {
  // Selects which query's parameter binder runs.
  public final int kind;
  /**
   * Stored under the general Query type. Its concrete class must match kind, or the cast in invoke
   * throws ClassCastException.
   */
  public final Query query;

  /**
   * Argument order is query, then kind. Nothing here checks that the two agree.
   */
  public QueryStatementBinder(Query query, int kind) {
    this.kind = kind;
    this.query = query;
  }

  @Override
  public final Object invoke(Object argument) {
    // The argument must be a SqlPreparedStatement for the cast to succeed. A null argument passes
    // the cast and reaches the binder as null.
    switch (kind) {
      // Kinds 0 to 6 cover account, app preference, asset, asset valuation and category lookups,
      // most of them by id.
      case 0:
        return AccountQueries.SelectByEmailQuery.bindEmail((AccountQueries.SelectByEmailQuery)this.query, (SqlPreparedStatement)argument);
      case 1:
        return AppPreferenceQueries.GetValueQuery.bindGetValueQuery((AppPreferenceQueries.GetValueQuery)this.query, (SqlPreparedStatement)argument);
      case 2:
        return AssetQueries.SelectByIdAnyStateQuery.bindId((AssetQueries.SelectByIdAnyStateQuery)this.query, (SqlPreparedStatement)argument);
      case 3:
        return AssetValuationQueries.SelectByAssetQuery.bindAssetId((AssetValuationQueries.SelectByAssetQuery)this.query, (SqlPreparedStatement)argument);
      case 4:
        return AssetValuationQueries.SelectByIdAnyStateQuery.bindId((AssetValuationQueries.SelectByIdAnyStateQuery)this.query, (SqlPreparedStatement)argument);
      case 5:
        return CategoryQueries.SelectByIdAnyStateQuery.bindId((CategoryQueries.SelectByIdAnyStateQuery)this.query, (SqlPreparedStatement)argument);
      case 6:
        return CategoryQueries.SelectByIdQuery.bindId((CategoryQueries.SelectByIdQuery)this.query, (SqlPreparedStatement)argument);
      // Kinds 7 to 15 bind competence criterion, competence family and competence lookups by id,
      // family, competence or skill.
      case 7:
        return CompetenceCriterionQueries.SelectByCompetenceQuery.bindCompetenceQuery((CompetenceCriterionQueries.SelectByCompetenceQuery)this.query, (SqlPreparedStatement)argument);
      case 8:
        return CompetenceCriterionQueries.SelectByIdAnyStateQuery.bindIdAnyStateQuery((CompetenceCriterionQueries.SelectByIdAnyStateQuery)this.query, (SqlPreparedStatement)argument);
      case 9:
        return CompetenceCriterionQueries.SelectByIdQuery.bindIdQuery((CompetenceCriterionQueries.SelectByIdQuery)this.query, (SqlPreparedStatement)argument);
      case 10:
        return CompetenceFamilyQueries.SelectByIdAnyStateQuery.bindId((CompetenceFamilyQueries.SelectByIdAnyStateQuery)this.query, (SqlPreparedStatement)argument);
      case 11:
        return CompetenceFamilyQueries.SelectByIdQuery.bindId((CompetenceFamilyQueries.SelectByIdQuery)this.query, (SqlPreparedStatement)argument);
      case 12:
        return CompetenceQueries.SelectByFamilyQuery.bindFamilyIdParam((CompetenceQueries.SelectByFamilyQuery)this.query, (SqlPreparedStatement)argument);
      case 13:
        return CompetenceQueries.SelectByIdAnyStateQuery.bindIdAnyStateParam((CompetenceQueries.SelectByIdAnyStateQuery)this.query, (SqlPreparedStatement)argument);
      case 14:
        return CompetenceQueries.SelectByIdQuery.bindIdParam((CompetenceQueries.SelectByIdQuery)this.query, (SqlPreparedStatement)argument);
      case 15:
        return CompetenceQueries.SelectBySkillQuery.bindSkillIdParam((CompetenceQueries.SelectBySkillQuery)this.query, (SqlPreparedStatement)argument);
      // Kinds 16 to 23 cover craving observations by habit or id, and expense list items and
      // lists, including the due-reset query.
      case 16:
        return CravingObservationQueries.SelectByHabitQuery.bindHabit((CravingObservationQueries.SelectByHabitQuery)this.query, (SqlPreparedStatement)argument);
      case 17:
        return CravingObservationQueries.SelectByIdAnyStateQuery.bindId((CravingObservationQueries.SelectByIdAnyStateQuery)this.query, (SqlPreparedStatement)argument);
      case 18:
        return ExpenseListItemQueries.SelectByIdAnyStateQuery.bindId((ExpenseListItemQueries.SelectByIdAnyStateQuery)this.query, (SqlPreparedStatement)argument);
      case 19:
        return ExpenseListItemQueries.SelectByIdQuery.bindId((ExpenseListItemQueries.SelectByIdQuery)this.query, (SqlPreparedStatement)argument);
      case 20:
        return ExpenseListItemQueries.SelectByListQuery.bindListId((ExpenseListItemQueries.SelectByListQuery)this.query, (SqlPreparedStatement)argument);
      case 21:
        return ExpenseListQueries.SelectByIdAnyStateQuery.bindQuery((ExpenseListQueries.SelectByIdAnyStateQuery)this.query, (SqlPreparedStatement)argument);
      case 22:
        return ExpenseListQueries.SelectByIdQuery.bindQuery((ExpenseListQueries.SelectByIdQuery)this.query, (SqlPreparedStatement)argument);
      case 23:
        return ExpenseListQueries.SelectDueResetQuery.bindQuery((ExpenseListQueries.SelectDueResetQuery)this.query, (SqlPreparedStatement)argument);
      // Kinds 24 to 28 bind finance account and finance category lookups; the last one selects by
      // type.
      case 24:
        return FinanceAccountQueries.SelectByIdAnyStateQuery.bindId((FinanceAccountQueries.SelectByIdAnyStateQuery)this.query, (SqlPreparedStatement)argument);
      case 25:
        return FinanceAccountQueries.SelectByIdQuery.bindId((FinanceAccountQueries.SelectByIdQuery)this.query, (SqlPreparedStatement)argument);
      case 26:
        return FinanceCategoryQueries.SelectByIdAnyStateQuery.bindId((FinanceCategoryQueries.SelectByIdAnyStateQuery)this.query, (SqlPreparedStatement)argument);
      case 27:
        return FinanceCategoryQueries.SelectByIdQuery.bindId((FinanceCategoryQueries.SelectByIdQuery)this.query, (SqlPreparedStatement)argument);
      case 28:
        return FinanceCategoryQueries.SelectByTypeQuery.bindType((FinanceCategoryQueries.SelectByTypeQuery)this.query, (SqlPreparedStatement)argument);
      // Kind 29 and any value outside 0 to 28 bind the parameters of the finance transaction
      // select-between query.
      default:
        return FinanceTransactionQueries.SelectBetweenQuery.bindBetweenParams((FinanceTransactionQueries.SelectBetweenQuery)this.query, (SqlPreparedStatement)argument);
    }
  }
}
