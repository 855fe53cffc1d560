/*
 * Implements the row-mapper callback for five query groups. apply receives twelve column values:
 * four typed String, three as Object and five as Long. It casts the three Object values to the
 * types the chosen builder expects and then calls that builder. The finance-category and milestone
 * builders take their arguments in a different order from the parameter list, so those branches
 * reorder them.
 */
package com.valriza.db;

// Builds a row object from the mapped column values of the query selected by caseIndex.
public final class QueryRouter12 implements callbacks.RowMapper {
    /**
     * Same numbering as CursorMapper: 0–3 craving observations, 4–8 finance categories, 9
     * keychains, 10–14 milestones and 15 upward pomodoro sessions.
     */
    public final int caseIndex;

    public QueryRouter12(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    /**
     * The first four parameters reach every builder unchanged in the first four positions.
     */
    @Override
    public final Object apply(String id, String uuid, String createdAt, String updatedAt, Object f6, Object f7, Object f8, Long f9, Long f10, Long f11, Long f12, Long f13) {
        // Each group casts f6–f8 differently. Craving uses String, Long, String. Finance category
        // and milestone use String, Long, Long. Keychain uses String, String, Long, and pomodoro
        // uses Long, Long, Long. A value of another type throws ClassCastException when its branch
        // runs.
        switch (caseIndex) {
            case 0:
                // Craving branches keep parameter order throughout, only narrowing f6–f8.
                return CravingObservationQueries.selectAllRow(id, uuid, createdAt, updatedAt, (String) f6, (Long) f7, (String) f8, f9, f10, f11, f12, f13);
            case 1:
                return CravingObservationQueries.selectByIdRow(id, uuid, createdAt, updatedAt, (String) f6, (Long) f7, (String) f8, f9, f10, f11, f12, f13);
            case 2:
                return CravingObservationQueries.selectUpdatedSinceRow(id, uuid, createdAt, updatedAt, (String) f6, (Long) f7, (String) f8, f9, f10, f11, f12, f13);
            case 3:
                return CravingObservationQueries.selectPendingSyncRow(id, uuid, createdAt, updatedAt, (String) f6, (Long) f7, (String) f8, f9, f10, f11, f12, f13);
            case 4:
                {
                    // Braces scope each case's text local so every branch can reuse the name.
                    String text = (String) f6;
                    // Reordered call: f6 moves to the last position, and f12 and f13 are passed
                    // before f10 and f11. With f9..f13 = 9, 10, 11, 12, 13, the builder's seventh
                    // to eleventh arguments are 9, 12, 13, 10, 11, followed by the text.
                    return FinanceCategoryQueries.selectAllRow(id, uuid, createdAt, updatedAt, (Long) f7, (Long) f8, f9, f12, f13, f10, f11, text);
                }
            case 5:
                {
                    String text = (String) f6;
                    return FinanceCategoryQueries.selectByIdRow(id, uuid, createdAt, updatedAt, (Long) f7, (Long) f8, f9, f12, f13, f10, f11, text);
                }
            case 6:
                {
                    String text = (String) f6;
                    return FinanceCategoryQueries.selectUpdatedSinceRow(id, uuid, createdAt, updatedAt, (Long) f7, (Long) f8, f9, f12, f13, f10, f11, text);
                }
            case 7:
                {
                    String text = (String) f6;
                    return FinanceCategoryQueries.selectPendingSyncRow(id, uuid, createdAt, updatedAt, (Long) f7, (Long) f8, f9, f12, f13, f10, f11, text);
                }
            case 8:
                {
                    String text = (String) f6;
                    return FinanceCategoryQueries.selectActiveRow(id, uuid, createdAt, updatedAt, (Long) f7, (Long) f8, f9, f12, f13, f10, f11, text);
                }
            case 9:
                {
                    String text = (String) f6;
                    String otherText = (String) f7;
                    // Keychain is the only branch where both f6 and f7 are strings. f8 is the
                    // Long, and the five trailing Longs keep their order.
                    return KeychainQueries.selectAllRow(id, uuid, createdAt, updatedAt, text, (Long) f8, otherText, f9, f10, f11, f12, f13);
                }
            case 10:
                {
                    String text = (String) f6;
                    // Milestone rows use the finance-category reordering exactly: text last, with
                    // f12 and f13 ahead of f10 and f11.
                    return MilestoneQueries.selectAllRow(id, uuid, createdAt, updatedAt, (Long) f7, (Long) f8, f9, f12, f13, f10, f11, text);
                }
            case 11:
                {
                    String text = (String) f6;
                    return MilestoneQueries.selectByIdRow(id, uuid, createdAt, updatedAt, (Long) f7, (Long) f8, f9, f12, f13, f10, f11, text);
                }
            case 12:
                {
                    String text = (String) f6;
                    return MilestoneQueries.selectUpdatedSinceRow(id, uuid, createdAt, updatedAt, (Long) f7, (Long) f8, f9, f12, f13, f10, f11, text);
                }
            case 13:
                {
                    String text = (String) f6;
                    return MilestoneQueries.selectPendingSyncRow(id, uuid, createdAt, updatedAt, (Long) f7, (Long) f8, f9, f12, f13, f10, f11, text);
                }
            case 14:
                {
                    String text = (String) f6;
                    return MilestoneQueries.selectActiveRow(id, uuid, createdAt, updatedAt, (Long) f7, (Long) f8, f9, f12, f13, f10, f11, text);
                }
            case 15:
                // Pomodoro branches cast all three Object values to Long and pass every argument
                // in parameter order.
                return PomodoroSessionQueries.selectAllRow(id, uuid, createdAt, updatedAt, (Long) f6, (Long) f7, (Long) f8, f9, f10, f11, f12, f13);
            case 16:
                return PomodoroSessionQueries.selectByIdRow(id, uuid, createdAt, updatedAt, (Long) f6, (Long) f7, (Long) f8, f9, f10, f11, f12, f13);
            case 17:
                return PomodoroSessionQueries.selectUpdatedSinceRow(id, uuid, createdAt, updatedAt, (Long) f6, (Long) f7, (Long) f8, f9, f10, f11, f12, f13);
            case 18:
                return PomodoroSessionQueries.selectPendingSyncRow(id, uuid, createdAt, updatedAt, (Long) f6, (Long) f7, (Long) f8, f9, f10, f11, f12, f13);
            case 19:
                return PomodoroSessionQueries.selectActiveRow(id, uuid, createdAt, updatedAt, (Long) f6, (Long) f7, (Long) f8, f9, f10, f11, f12, f13);
            case 20:
                return PomodoroSessionQueries.selectRecentRow(id, uuid, createdAt, updatedAt, (Long) f6, (Long) f7, (Long) f8, f9, f10, f11, f12, f13);
            // Index 21 and any value not matched above, negatives included, reach the date-range
            // builder.
            default:
                return PomodoroSessionQueries.selectByDateRangeRow(id, uuid, createdAt, updatedAt, (Long) f6, (Long) f7, (Long) f8, f9, f10, f11, f12, f13);
        }
    }
}
