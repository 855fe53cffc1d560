/*
 * Dispatches to one of thirty static table-emitter helpers on six query classes, picking the
 * helper by the integer given at construction. Each call casts its single argument to
 * TableEmitter, passes it to that helper and returns the helper's result unchanged. The instance
 * holds nothing but the integer, so the mapping from number to helper lives entirely in the switch
 * below. Callers must build the instance with the number matching the statement they want, because
 * no value is rejected.
 */
package com.valriza.db;

public final class ExecutableQueryFactory implements functions.TableEmitter {
    /**
     * Chooses the helper; set once in the constructor and never changed.
     */
    public final int variant;

    public ExecutableQueryFactory(int i) {
        this.variant = i;
    }

    @Override // functions.TableEmitter
    public final Object invoke(Object obj) {
        // Cases are grouped by query class in rising order: 0–2 NotebookQueries, 3–4
        // ObjectiveProgressHistoryQueries, 5–14 ObjectiveQueries, 15–19
        // ObjectiveReflectionQueries, 20–25 OrganizationQueries, 26–28 and the default
        // ParcoursStepQueries. For example, variant 10 calls
        // ObjectiveQueries.emitMoveToStepTables.
        switch (this.variant) {
            case 0:
                // The argument must be a TableEmitter or the cast throws ClassCastException; a
                // null passes the cast and reaches the helper as null.
                return NotebookQueries.emitInsertTables((functions.TableEmitter) obj);
            case 1:
                return NotebookQueries.emitUpdateTables((functions.TableEmitter) obj);
            case 2:
                return NotebookQueries.emitSoftDeleteTables((functions.TableEmitter) obj);
            case 3:
                return ObjectiveProgressHistoryQueries.emitInsertTables((functions.TableEmitter) obj);
            case 4:
                return ObjectiveProgressHistoryQueries.emitDeleteTables((functions.TableEmitter) obj);
            case 5:
                return ObjectiveQueries.emitInsertTables((functions.TableEmitter) obj);
            case 6:
                return ObjectiveQueries.emitUpdateTables((functions.TableEmitter) obj);
            case 7:
                return ObjectiveQueries.emitUpdateStatusTables((functions.TableEmitter) obj);
            case 8:
                return ObjectiveQueries.emitUpdateProgressTables((functions.TableEmitter) obj);
            case 9:
                return ObjectiveQueries.emitUpdateOrderTables((functions.TableEmitter) obj);
            case 10:
                return ObjectiveQueries.emitMoveToStepTables((functions.TableEmitter) obj);
            // Changing any case number shifts which statement existing instances run, since
            // callers store only the integer.
            case 11:
                return ObjectiveQueries.emitSoftDeleteTables((functions.TableEmitter) obj);
            case 12:
                return ObjectiveQueries.emitRestoreTables((functions.TableEmitter) obj);
            case 13:
                return ObjectiveQueries.emitDeleteTables((functions.TableEmitter) obj);
            case 14:
                return ObjectiveQueries.emitDeleteByCategoryTables((functions.TableEmitter) obj);
            case 15:
                return ObjectiveReflectionQueries.emitInsertTables((functions.TableEmitter) obj);
            case 16:
                return ObjectiveReflectionQueries.emitUpdateTables((functions.TableEmitter) obj);
            case 17:
                return ObjectiveReflectionQueries.emitSoftDeleteTables((functions.TableEmitter) obj);
            case 18:
                return ObjectiveReflectionQueries.emitRestoreTables((functions.TableEmitter) obj);
            case 19:
                return ObjectiveReflectionQueries.emitDeleteTables((functions.TableEmitter) obj);
            case 20:
                return OrganizationQueries.emitInsertTables((functions.TableEmitter) obj);
            case 21:
                return OrganizationQueries.emitUpdateTables((functions.TableEmitter) obj);
            case 22:
                return OrganizationQueries.emitUpdateOrderTables((functions.TableEmitter) obj);
            case 23:
                return OrganizationQueries.emitSoftDeleteTables((functions.TableEmitter) obj);
            case 24:
                return OrganizationQueries.emitRestoreTables((functions.TableEmitter) obj);
            case 25:
                return OrganizationQueries.emitDeleteTables((functions.TableEmitter) obj);
            case 26:
                return ParcoursStepQueries.emitInsertTables((functions.TableEmitter) obj);
            case 27:
                return ParcoursStepQueries.emitUpdateTables((functions.TableEmitter) obj);
            case 28:
                return ParcoursStepQueries.emitSoftDeleteTables((functions.TableEmitter) obj);
            // Covers 29 and every value outside 0–28, so a mistyped variant runs
            // ParcoursStepQueries.emitDeleteTables rather than raising an error.
            default:
                return ParcoursStepQueries.emitDeleteTables((functions.TableEmitter) obj);
        }
    }
}
