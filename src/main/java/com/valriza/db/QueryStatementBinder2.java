/*
 * Binds the parameters of a stored SQLDelight Query to a prepared statement by handing both to the
 * static bindParameters of the query's own nested class. The integer given at construction selects
 * which nested query class to cast to; the query object supplies the values and the statement
 * argument receives them. The cast only succeeds when the variant matches the query's actual
 * class, so the pair passed to the constructor has to be built together. Thirty query classes are
 * covered, across note, notebook, objective, organization, step and pomodoro query groups.
 */
package com.valriza.db;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.db.SqlPreparedStatement;

public final class QueryStatementBinder2 implements functions.TableEmitter {
    public final int variant;
    /**
     * Raw Query holding the parameter values; cast per branch, so its runtime class must match the
     * variant.
     */
    public final Query query;

    /**
     * Nothing checks here that the query and variant agree; a mismatch surfaces only when invoke
     * casts.
     */
    public QueryStatementBinder2(Query query, int i) {
        this.variant = i;
        this.query = query;
    }

    @Override // functions.TableEmitter
    public final Object invoke(Object obj) {
        // Groups: 0–3 NoteQueries, 4–5 NotebookQueries, 6–7 ObjectiveProgressHistoryQueries, 8–12
        // ObjectiveQueries, 13–14 ObjectiveReflectionQueries, 15–16 OrganizationQueries, 17–20
        // ParcoursStepQueries, 21–22 PomodoroCheckQueries, 23–28 PomodoroItemQueries, default
        // PomodoroSessionQueries. For example, variant 12 with a SelectByStepQuery binds that
        // query's values.
        switch (this.variant) {
            case 0:
                // Two casts per branch: the stored query to its nested class and the argument to
                // SqlPreparedStatement; either one throws ClassCastException on a wrong type.
                return NoteQueries.CountByParentQuery.bindParameters((NoteQueries.CountByParentQuery) this.query, (SqlPreparedStatement) obj);
            case 1:
                return NoteQueries.SelectByIdAnyStateQuery.bindParameters((NoteQueries.SelectByIdAnyStateQuery) this.query, (SqlPreparedStatement) obj);
            case 2:
                return NoteQueries.SelectByIdQuery.bindParameters((NoteQueries.SelectByIdQuery) this.query, (SqlPreparedStatement) obj);
            case 3:
                return NoteQueries.SelectByParentQuery.bindParameters((NoteQueries.SelectByParentQuery) this.query, (SqlPreparedStatement) obj);
            case 4:
                return NotebookQueries.SelectByIdAnyStateQuery.bindParameters((NotebookQueries.SelectByIdAnyStateQuery) this.query, (SqlPreparedStatement) obj);
            case 5:
                return NotebookQueries.SelectByIdQuery.bindParameters((NotebookQueries.SelectByIdQuery) this.query, (SqlPreparedStatement) obj);
            case 6:
                return ObjectiveProgressHistoryQueries.SelectByObjectiveQuery.bindParameters((ObjectiveProgressHistoryQueries.SelectByObjectiveQuery) this.query, (SqlPreparedStatement) obj);
            case 7:
                return ObjectiveProgressHistoryQueries.SelectLatestForObjectiveQuery.bindParameters((ObjectiveProgressHistoryQueries.SelectLatestForObjectiveQuery) this.query, (SqlPreparedStatement) obj);
            case 8:
                return ObjectiveQueries.SelectByCategoryQuery.bindParameters((ObjectiveQueries.SelectByCategoryQuery) this.query, (SqlPreparedStatement) obj);
            case 9:
                return ObjectiveQueries.SelectByIdAnyStateQuery.bindParameters((ObjectiveQueries.SelectByIdAnyStateQuery) this.query, (SqlPreparedStatement) obj);
            case 10:
                return ObjectiveQueries.SelectByIdQuery.bindParameters((ObjectiveQueries.SelectByIdQuery) this.query, (SqlPreparedStatement) obj);
            case 11:
                return ObjectiveQueries.SelectByStatusQuery.bindParameters((ObjectiveQueries.SelectByStatusQuery) this.query, (SqlPreparedStatement) obj);
            case 12:
                return ObjectiveQueries.SelectByStepQuery.bindParameters((ObjectiveQueries.SelectByStepQuery) this.query, (SqlPreparedStatement) obj);
            case 13:
                return ObjectiveReflectionQueries.SelectByIdAnyStateQuery.bindParameters((ObjectiveReflectionQueries.SelectByIdAnyStateQuery) this.query, (SqlPreparedStatement) obj);
            case 14:
                return ObjectiveReflectionQueries.SelectByObjectiveQuery.bindParameters((ObjectiveReflectionQueries.SelectByObjectiveQuery) this.query, (SqlPreparedStatement) obj);
            case 15:
                return OrganizationQueries.SelectByIdAnyStateQuery.bindParameters((OrganizationQueries.SelectByIdAnyStateQuery) this.query, (SqlPreparedStatement) obj);
            case 16:
                return OrganizationQueries.SelectByIdQuery.bindParameters((OrganizationQueries.SelectByIdQuery) this.query, (SqlPreparedStatement) obj);
            case 17:
                return ParcoursStepQueries.SelectByIdAnyStateQuery.bindParameters((ParcoursStepQueries.SelectByIdAnyStateQuery) this.query, (SqlPreparedStatement) obj);
            case 18:
                return ParcoursStepQueries.SelectByIdQuery.bindParameters((ParcoursStepQueries.SelectByIdQuery) this.query, (SqlPreparedStatement) obj);
            case 19:
                return ParcoursStepQueries.SelectByProjectQuery.bindParameters((ParcoursStepQueries.SelectByProjectQuery) this.query, (SqlPreparedStatement) obj);
            case 20:
                return ParcoursStepQueries.SelectBySkillQuery.bindParameters((ParcoursStepQueries.SelectBySkillQuery) this.query, (SqlPreparedStatement) obj);
            case 21:
                return PomodoroCheckQueries.SelectByIdAnyStateQuery.bindParameters((PomodoroCheckQueries.SelectByIdAnyStateQuery) this.query, (SqlPreparedStatement) obj);
            case 22:
                return PomodoroCheckQueries.SelectByItemQuery.bindParameters((PomodoroCheckQueries.SelectByItemQuery) this.query, (SqlPreparedStatement) obj);
            case 23:
                // PomodoroItemQueries has the largest group, six cases from 23 to 28, including
                // count-style and source-lookup queries alongside the id selects.
                return PomodoroItemQueries.MaxOrderInSessionQuery.bindParameters((PomodoroItemQueries.MaxOrderInSessionQuery) this.query, (SqlPreparedStatement) obj);
            case 24:
                return PomodoroItemQueries.SelectActiveItemsBySessionQuery.bindParameters((PomodoroItemQueries.SelectActiveItemsBySessionQuery) this.query, (SqlPreparedStatement) obj);
            case 25:
                return PomodoroItemQueries.SelectByIdAnyStateQuery.bindParameters((PomodoroItemQueries.SelectByIdAnyStateQuery) this.query, (SqlPreparedStatement) obj);
            case 26:
                return PomodoroItemQueries.SelectByIdQuery.bindParameters((PomodoroItemQueries.SelectByIdQuery) this.query, (SqlPreparedStatement) obj);
            case 27:
                return PomodoroItemQueries.SelectBySessionQuery.bindParameters((PomodoroItemQueries.SelectBySessionQuery) this.query, (SqlPreparedStatement) obj);
            case 28:
                return PomodoroItemQueries.SelectBySourceInSessionQuery.bindParameters((PomodoroItemQueries.SelectBySourceInSessionQuery) this.query, (SqlPreparedStatement) obj);
            // Covers 29 and every other value, so a wrong variant paired with any query except
            // SelectByDateQuery throws ClassCastException here.
            default:
                return PomodoroSessionQueries.SelectByDateQuery.bindParameters((PomodoroSessionQueries.SelectByDateQuery) this.query, (SqlPreparedStatement) obj);
        }
    }
}
