/*
 * Selects one of thirty static table-emitter helpers on the finance, flashcard and focus-session
 * query classes by an integer fixed at construction. invoke casts its argument to TableEmitter,
 * forwards it to the selected helper and returns that helper's result. Only the integer is stored,
 * so behaviour depends entirely on the constructor argument and the case order below. Values
 * outside the listed cases are not rejected; they fall into the last branch.
 */
package com.valriza.db;

public final class FinanceQueryDispatcher implements functions.TableEmitter {
    /**
     * Read on every invoke to choose the helper; final, so one instance always runs the same
     * statement.
     */
    public final int variant;

    public FinanceQueryDispatcher(int i) {
        this.variant = i;
    }

    @Override // functions.TableEmitter
    public final Object invoke(Object obj) {
        // Groups in rising order: 0–5 FinanceAccountQueries, 6–11 FinanceCategoryQueries, 12–18
        // FinanceTransactionQueries, 19–25 FlashcardQueries, 26–28 and the default
        // FocusSessionQueries. For example, variant 17 calls
        // FinanceTransactionQueries.emitDeleteByAccountTables and variant 21 calls
        // FlashcardQueries.emitUpdateReviewTables.
        switch (this.variant) {
            case 0:
                // A non-TableEmitter argument throws ClassCastException here; null passes the cast
                // and goes to the helper as is.
                return FinanceAccountQueries.emitInsertTables((functions.TableEmitter) obj);
            case 1:
                return FinanceAccountQueries.emitUpdateTables((functions.TableEmitter) obj);
            case 2:
                return FinanceAccountQueries.emitUpdateBalanceTables((functions.TableEmitter) obj);
            case 3:
                return FinanceAccountQueries.emitSoftDeleteTables((functions.TableEmitter) obj);
            case 4:
                return FinanceAccountQueries.emitRestoreTables((functions.TableEmitter) obj);
            case 5:
                return FinanceAccountQueries.emitDeleteTables((functions.TableEmitter) obj);
            case 6:
                return FinanceCategoryQueries.emitInsertTables((functions.TableEmitter) obj);
            case 7:
                return FinanceCategoryQueries.emitUpdateTables((functions.TableEmitter) obj);
            case 8:
                return FinanceCategoryQueries.emitUpdateOrderTables((functions.TableEmitter) obj);
            case 9:
                return FinanceCategoryQueries.emitSoftDeleteTables((functions.TableEmitter) obj);
            case 10:
                return FinanceCategoryQueries.emitRestoreTables((functions.TableEmitter) obj);
            case 11:
                return FinanceCategoryQueries.emitDeleteTables((functions.TableEmitter) obj);
            case 12:
                return FinanceTransactionQueries.emitInsertTables((functions.TableEmitter) obj);
            case 13:
                return FinanceTransactionQueries.emitUpdateTables((functions.TableEmitter) obj);
            case 14:
                return FinanceTransactionQueries.emitSoftDeleteTables((functions.TableEmitter) obj);
            case 15:
                return FinanceTransactionQueries.emitRestoreTables((functions.TableEmitter) obj);
            case 16:
                return FinanceTransactionQueries.emitDeleteTables((functions.TableEmitter) obj);
            // FinanceTransactionQueries has two bulk-delete variants, 17 and 18, next to the
            // single-row delete at 16, so a renumbering here must keep all three distinct.
            case 17:
                return FinanceTransactionQueries.emitDeleteByAccountTables((functions.TableEmitter) obj);
            case 18:
                return FinanceTransactionQueries.emitDeleteByCategoryTables((functions.TableEmitter) obj);
            case 19:
                return FlashcardQueries.emitInsertTables((functions.TableEmitter) obj);
            case 20:
                return FlashcardQueries.emitUpdateTables((functions.TableEmitter) obj);
            case 21:
                return FlashcardQueries.emitUpdateReviewTables((functions.TableEmitter) obj);
            case 22:
                return FlashcardQueries.emitSoftDeleteTables((functions.TableEmitter) obj);
            case 23:
                return FlashcardQueries.emitRestoreTables((functions.TableEmitter) obj);
            case 24:
                return FlashcardQueries.emitDeleteTables((functions.TableEmitter) obj);
            case 25:
                return FlashcardQueries.emitResetReviewTables((functions.TableEmitter) obj);
            case 26:
                return FocusSessionQueries.emitInsertTables((functions.TableEmitter) obj);
            case 27:
                return FocusSessionQueries.emitUpdateTables((functions.TableEmitter) obj);
            case 28:
                return FocusSessionQueries.emitSoftDeleteTables((functions.TableEmitter) obj);
            // Reached by 29 and by every value outside 0–28, including negatives, so a wrong
            // number silently runs FocusSessionQueries.emitDeleteTables.
            default:
                return FocusSessionQueries.emitDeleteTables((functions.TableEmitter) obj);
        }
    }
}
