/*
 * Holds nine string and nine long values for a user profile row and, on invoke, binds them to a
 * prepared statement through one of two UserProfileQueries helpers. The integer given at
 * construction chooses the helper: 0 binds an insert, any other value binds an update. Both paths
 * pass the same eighteen values in field declaration order, followed by the statement, so one
 * captured set of values can feed either statement.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;

public final class UserProfileParamBinder implements functions.TableEmitter {
    /**
     * Only 0 selects bindInsert; every other value, including negatives, selects bindUpdate.
     */
    public final int variant;
    /**
     * The nine text fields are passed in this declaration order to both helpers, so swapping two
     * constructor arguments swaps their bound columns.
     */
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final String fourthText;
    public final String fifthText;
    public final String sixthText;
    public final String seventhText;
    public final String eighthText;
    public final String ninthText;
    /**
     * The nine number fields follow the nine texts in every helper call.
     */
    public final long firstNumber;
    public final long secondNumber;
    public final long thirdNumber;
    public final long fourthNumber;
    public final long fifthNumber;
    public final long sixthNumber;
    public final long seventhNumber;
    public final long eighthNumber;
    public final long ninthNumber;

    /**
     * Arguments are stored one-to-one in the order received; the variant comes last, after the
     * nine longs.
     */
    public UserProfileParamBinder(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, long j, long j2, long j3, long j4, long j5, long j6, long j7, long j8, long j9, int i) {
        this.variant = i;
        this.firstText = str;
        this.secondText = str2;
        this.thirdText = str3;
        this.fourthText = str4;
        this.fifthText = str5;
        this.sixthText = str6;
        this.seventhText = str7;
        this.eighthText = str8;
        this.ninthText = str9;
        this.firstNumber = j;
        this.secondNumber = j2;
        this.thirdNumber = j3;
        this.fourthNumber = j4;
        this.fifthNumber = j5;
        this.sixthNumber = j6;
        this.seventhNumber = j7;
        this.eighthNumber = j8;
        this.ninthNumber = j9;
    }

    @Override // functions.TableEmitter
    public final Object invoke(Object obj) {
        // Both branches copy every field to a local and pass them in the same order; the only
        // difference is the helper called.
        switch (this.variant) {
            case 0:
                String str = this.firstText;
                String str2 = this.secondText;
                String str3 = this.thirdText;
                String str4 = this.fourthText;
                String str5 = this.fifthText;
                String str6 = this.sixthText;
                String str7 = this.seventhText;
                String str8 = this.eighthText;
                String str9 = this.ninthText;
                long j = this.firstNumber;
                long j2 = this.secondNumber;
                long j3 = this.thirdNumber;
                long j4 = this.fourthNumber;
                long j5 = this.fifthNumber;
                long j6 = this.sixthNumber;
                long j7 = this.seventhNumber;
                long j8 = this.eighthNumber;
                // A statement that is not a SqlPreparedStatement throws ClassCastException at this
                // cast.
                return UserProfileQueries.bindInsert(str, str2, str3, str4, str5, str6, str7, str8, str9, j, j2, j3, j4, j5, j6, j7, j8, this.ninthNumber, (SqlPreparedStatement) obj);
            // Reached by every non-zero variant, so a caller expecting an insert must pass exactly
            // 0.
            default:
                String str10 = this.firstText;
                String str11 = this.secondText;
                String str12 = this.thirdText;
                String str13 = this.fourthText;
                String str14 = this.fifthText;
                String str15 = this.sixthText;
                String str16 = this.seventhText;
                String str17 = this.eighthText;
                String str18 = this.ninthText;
                long j9 = this.firstNumber;
                long j10 = this.secondNumber;
                long j11 = this.thirdNumber;
                long j12 = this.fourthNumber;
                long j13 = this.fifthNumber;
                long j14 = this.sixthNumber;
                long j15 = this.seventhNumber;
                long j16 = this.eighthNumber;
                return UserProfileQueries.bindUpdate(str10, str11, str12, str13, str14, str15, str16, str17, str18, j9, j10, j11, j12, j13, j14, j15, j16, this.ninthNumber, (SqlPreparedStatement) obj);
        }
    }
}
