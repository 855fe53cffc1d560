/*
 * Moves a month and year held in two MutableState objects by one month, backward when kind is 0
 * and forward for any other kind. Month values run from 1 to 12, and the year changes only when
 * the month wraps.
 */
package org.dortador.project.ui;

import androidx.compose.runtime.MutableState;

public final class MonthStepper implements p4.a_2 {
    public final int kind;
    public final MutableState month;
    public final MutableState year;

    public MonthStepper(MutableState month, MutableState year, int kind) {
        this.kind = kind;
        this.month = month;
        this.year = year;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // Step back one month, wrapping January to December of the previous year.
                    MutableState month = this.month;
                    // Month 1 with year 5 becomes month 12 with year 4; testing before subtracting
                    // keeps the month from reaching 0.
                    if (((Number) month.getValue()).intValue() == 1) {
                        month.setValue(12);
                        MutableState year = this.year;
                        year.setValue(((Number) year.getValue()).intValue() - 1);
                    } else {
                        month.setValue(((Number) month.getValue()).intValue() - 1);
                    }
                    return z3.z.a;
                }
            default:
                {
                    // Step forward one month, wrapping December to January of the next year.
                    MutableState month = this.month;
                    // Month 12 with year 5 becomes month 1 with year 6; only exactly 12 wraps, so
                    // the month state has to stay within 1 to 12.
                    if (((Number) month.getValue()).intValue() == 12) {
                        month.setValue(1);
                        MutableState year = this.year;
                        year.setValue(((Number) year.getValue()).intValue() + 1);
                    } else {
                        month.setValue(((Number) month.getValue()).intValue() + 1);
                    }
                    return z3.z.a;
                }
        }
    }
}
