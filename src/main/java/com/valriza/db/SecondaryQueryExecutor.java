/*
 * Has the same shape as QueryExecutor but covers a separate set of nested query classes:
 * PomodoroSession, PortfolioPieceCompetence, PortfolioPiece, Project, ProjectStatus, ServerIdMap,
 * Skill, SyncCursor and Task. Invoking it with a SqlPreparedStatement casts the stored query to
 * the class that kind selects and calls that class's static binding method with the statement.
 * Kinds 0 to 28 each have a case, and any other value, including negatives, reaches
 * TaskQueries.SelectByProjectQuery. A kind number only has meaning together with the executor that
 * holds it, and the query must match the class selected or the cast throws ClassCastException.
 */
package com.valriza.db;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.db.SqlPreparedStatement;
import functions.ResultEmitter;

/**
 * Holds a query and binds its parameters to a prepared statement.
 */
public final class SecondaryQueryExecutor implements ResultEmitter {
    /**
     * The same number means different query classes here and in QueryExecutor. For example, 12
     * selects ProjectQueries.SelectByIdAnyStateQuery here but a Milestone query there.
     */
    public final int kind;
    /**
     * Held as the raw Query type; the cast in invoke is the only place its class is checked.
     */
    public final Query query;

    public SecondaryQueryExecutor(Query query, int kind) {
        this.kind = kind;
        this.query = query;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                // The statement cast precedes the query cast in every branch, so a wrong argument
                // type fails before any binding.
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kinds 0 to 3 cover PomodoroSessionQueries: id in any state, id, extended
                // covering, and history.
                return PomodoroSessionQueries.SelectByIdAnyStateQuery.bindByIdAnyStateParams((PomodoroSessionQueries.SelectByIdAnyStateQuery) query, stmt);
            }
            case 1: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return PomodoroSessionQueries.SelectByIdQuery.bindByIdParams((PomodoroSessionQueries.SelectByIdQuery) query, stmt);
            }
            case 2: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return PomodoroSessionQueries.SelectExtendedCoveringQuery.bindExtendedCoveringParams((PomodoroSessionQueries.SelectExtendedCoveringQuery) query, stmt);
            }
            case 3: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return PomodoroSessionQueries.SelectHistoryQuery.bindHistoryParams((PomodoroSessionQueries.SelectHistoryQuery) query, stmt);
            }
            case 4: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kinds 4 to 8 bind PortfolioPieceCompetenceQueries by competence, by id, or by
                // piece, each filter coming in an any-state variant and a plain variant except by
                // competence.
                return PortfolioPieceCompetenceQueries.SelectByCompetenceQuery.bindCompetence((PortfolioPieceCompetenceQueries.SelectByCompetenceQuery) query, stmt);
            }
            case 5: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return PortfolioPieceCompetenceQueries.SelectByIdAnyStateQuery.bindIdAnyState((PortfolioPieceCompetenceQueries.SelectByIdAnyStateQuery) query, stmt);
            }
            case 6: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return PortfolioPieceCompetenceQueries.SelectByIdQuery.bindId((PortfolioPieceCompetenceQueries.SelectByIdQuery) query, stmt);
            }
            case 7: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return PortfolioPieceCompetenceQueries.SelectByPieceAnyStateQuery.bindPieceAnyState((PortfolioPieceCompetenceQueries.SelectByPieceAnyStateQuery) query, stmt);
            }
            case 8: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return PortfolioPieceCompetenceQueries.SelectByPieceQuery.bindPiece((PortfolioPieceCompetenceQueries.SelectByPieceQuery) query, stmt);
            }
            case 9: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kinds 9 and 10 both call a method named bindId, but on different
                // PortfolioPieceQueries classes; kind 11 binds by project.
                return PortfolioPieceQueries.SelectByIdAnyStateQuery.bindId((PortfolioPieceQueries.SelectByIdAnyStateQuery) query, stmt);
            }
            case 10: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return PortfolioPieceQueries.SelectByIdQuery.bindId((PortfolioPieceQueries.SelectByIdQuery) query, stmt);
            }
            case 11: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return PortfolioPieceQueries.SelectByProjectQuery.bindProjectId((PortfolioPieceQueries.SelectByProjectQuery) query, stmt);
            }
            case 12: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kinds 12 to 15 all call methods named bindQuery on four ProjectQueries classes,
                // so only the cast tells them apart.
                return ProjectQueries.SelectByIdAnyStateQuery.bindQuery((ProjectQueries.SelectByIdAnyStateQuery) query, stmt);
            }
            case 13: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return ProjectQueries.SelectByIdQuery.bindQuery((ProjectQueries.SelectByIdQuery) query, stmt);
            }
            case 14: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return ProjectQueries.SelectByObjectiveQuery.bindQuery((ProjectQueries.SelectByObjectiveQuery) query, stmt);
            }
            case 15: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return ProjectQueries.SelectByOrganizationQuery.bindQuery((ProjectQueries.SelectByOrganizationQuery) query, stmt);
            }
            case 16: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kinds 16 to 19 cover ProjectStatusQueries. Kinds 18 and 19 both bind a project
                // id but on different query classes.
                return ProjectStatusQueries.SelectByIdAnyStateQuery.bindQueryId((ProjectStatusQueries.SelectByIdAnyStateQuery) query, stmt);
            }
            case 17: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return ProjectStatusQueries.SelectByIdQuery.bindQueryId((ProjectStatusQueries.SelectByIdQuery) query, stmt);
            }
            case 18: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return ProjectStatusQueries.SelectByProjectQuery.bindProjectId((ProjectStatusQueries.SelectByProjectQuery) query, stmt);
            }
            case 19: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return ProjectStatusQueries.TerminalForProjectQuery.bindProjectId((ProjectStatusQueries.TerminalForProjectQuery) query, stmt);
            }
            case 20: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kind 20 is the single ServerIdMap lookup, and kind 23 below is the single
                // SyncCursor read.
                return ServerIdMapQueries.LookupQuery.bindLookupParams((ServerIdMapQueries.LookupQuery) query, stmt);
            }
            case 21: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kinds 21 and 22 are the two Skill id lookups.
                return SkillQueries.SelectByIdAnyStateQuery.bindByIdAnyStateParams((SkillQueries.SelectByIdAnyStateQuery) query, stmt);
            }
            case 22: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return SkillQueries.SelectByIdQuery.bindByIdParams((SkillQueries.SelectByIdQuery) query, stmt);
            }
            case 23: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return SyncCursorQueries.GetCursorQuery.bindGetCursorParams((SyncCursorQueries.GetCursorQuery) query, stmt);
            }
            case 24: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                // Kinds 24 to 28 and the default branch all use TaskQueries through methods named
                // bindParams, so the query class alone picks the binding.
                return TaskQueries.CountByParentQuery.bindParams((TaskQueries.CountByParentQuery) query, stmt);
            }
            case 25: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return TaskQueries.SelectByIdAnyStateQuery.bindParams((TaskQueries.SelectByIdAnyStateQuery) query, stmt);
            }
            case 26: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return TaskQueries.SelectByIdQuery.bindParams((TaskQueries.SelectByIdQuery) query, stmt);
            }
            case 27: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return TaskQueries.SelectByMilestoneQuery.bindParams((TaskQueries.SelectByMilestoneQuery) query, stmt);
            }
            case 28: {
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return TaskQueries.SelectByParentQuery.bindParams((TaskQueries.SelectByParentQuery) query, stmt);
            }
            default: {
                // Reached by 29 and by any kind without its own case, so an out-of-range kind ends
                // up binding a project-filtered task query, or throws if query is of another
                // class.
                SqlPreparedStatement stmt = (SqlPreparedStatement) value;
                return TaskQueries.SelectByProjectQuery.bindParams((TaskQueries.SelectByProjectQuery) query, stmt);
            }
        }
    }
}
