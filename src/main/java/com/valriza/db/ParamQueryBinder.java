/*
 * Captures seven insert parameters, four strings and three longs, and later binds them to a
 * prepared statement through one of four bindInsert helpers. Each of the four constructors takes
 * the values in a different type order and fixes the variant itself, so which overload the
 * compiler picks from the argument types decides the target table. invoke always passes the fields
 * in one order, first two strings, first number, third and fourth strings, then the other two
 * numbers, whatever order the constructor received them in.
 */
package com.valriza.db;

import app.cash.sqldelight.db.SqlPreparedStatement;

/**
 * The constructors own the variant; no constructor takes it as an argument, so a variant can only
 * be chosen through the matching parameter-type order.
 */
public final class ParamQueryBinder implements functions.TableEmitter {
    public final int variant;
    /**
     * Shared slots reused by all variants; what each holds depends on which constructor filled it.
     */
    public final String firstText;
    public final String secondText;
    public final long firstNumber;
    public final String thirdText;
    public final String fourthText;
    public final long secondNumber;
    public final long thirdNumber;

    /**
     * Variant 3, ObjectiveReflectionQueries: arguments are stored in exactly the order invoke
     * passes them on.
     */
    public ParamQueryBinder(String str, String str2, long j, String str3, String str4, long j2, long j3) {
        this.variant = 3;
        this.firstText = str;
        this.secondText = str2;
        this.firstNumber = j;
        this.thirdText = str3;
        this.fourthText = str4;
        this.secondNumber = j2;
        this.thirdNumber = j3;
    }

    @Override // functions.TableEmitter
    public final Object invoke(Object obj) {
        // Each branch reorders nothing itself; the reordering happened when the constructor
        // assigned its arguments to the fields.
        switch (this.variant) {
            case 0:
                String str = this.firstText;
                String str2 = this.secondText;
                long j = this.firstNumber;
                return AssetValuationQueries.bindInsert(str, str2, j, this.thirdText, this.fourthText, this.secondNumber, this.thirdNumber, (SqlPreparedStatement) obj);
            case 1:
                String str3 = this.firstText;
                String str4 = this.secondText;
                long j2 = this.firstNumber;
                return CategoryQueries.bindInsert(str3, str4, j2, this.thirdText, this.fourthText, this.secondNumber, this.thirdNumber, (SqlPreparedStatement) obj);
            case 2:
                String str5 = this.firstText;
                String str6 = this.secondText;
                long j3 = this.firstNumber;
                return MilestoneQueries.bindInsert(str5, str6, j3, this.thirdText, this.fourthText, this.secondNumber, this.thirdNumber, (SqlPreparedStatement) obj);
            default:
                String str7 = this.firstText;
                String str8 = this.secondText;
                long j4 = this.firstNumber;
                return ObjectiveReflectionQueries.bindInsert(str7, str8, j4, this.thirdText, this.fourthText, this.secondNumber, this.thirdNumber, (SqlPreparedStatement) obj);
        }
    }

    /**
     * Variant 2, MilestoneQueries: called with (a, b, c, 1, 2, 3, d), bindInsert later receives
     * (a, b, 1, c, d, 2, 3).
     */
    public ParamQueryBinder(String str, String str2, String str3, long j, long j2, long j3, String str4) {
        this.variant = 2;
        this.firstText = str;
        this.secondText = str2;
        this.thirdText = str3;
        this.firstNumber = j;
        this.secondNumber = j2;
        this.thirdNumber = j3;
        this.fourthText = str4;
    }

    /**
     * Variant 1, CategoryQueries: the three longs come last here but reach bindInsert after the
     * second string and after the fourth string.
     */
    public ParamQueryBinder(String str, String str2, String str3, String str4, long j, long j2, long j3) {
        this.variant = 1;
        this.firstText = str;
        this.secondText = str2;
        this.thirdText = str3;
        this.fourthText = str4;
        this.firstNumber = j;
        this.secondNumber = j2;
        this.thirdNumber = j3;
    }

    /**
     * Variant 0, AssetValuationQueries: called with (a, b, c, 1, d, 2, 3), bindInsert receives (a,
     * b, 1, c, d, 2, 3).
     */
    public ParamQueryBinder(String str, String str2, String str3, long j, String str4, long j2, long j3) {
        this.variant = 0;
        this.firstText = str;
        this.secondText = str2;
        this.thirdText = str3;
        this.firstNumber = j;
        this.fourthText = str4;
        this.secondNumber = j2;
        this.thirdNumber = j3;
    }
}
