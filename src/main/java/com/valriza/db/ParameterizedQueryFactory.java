/*
 * Adapts a ten-value row into a call on one of twelve row builders for AssetValuationQueries,
 * CategoryQueries or ObjectiveReflectionQueries, chosen by an integer fixed at construction. The
 * first two values are always strings; positions three to five hold one number and two strings
 * whose order differs per query class, and positions six to ten hold numbers. Each branch casts
 * these values, unboxes some of them and then calls its builder with one shared argument order, so
 * the builders' parameter lists line up even though the incoming column orders do not.
 */
package com.valriza.db;

public final class ParameterizedQueryFactory implements functions.TenArgFunction {
    /**
     * 0–3 pick AssetValuationQueries builders, 4–7 CategoryQueries, 8–10
     * ObjectiveReflectionQueries, and any other value the default buildSelectByObjectiveRow.
     */
    public final int variant;

    public ParameterizedQueryFactory(int i) {
        this.variant = i;
    }

    @Override // functions.TenArgFunction
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, Object obj8, Object obj9, Object obj10) {
        // Cast before the switch, so a non-String in either of the first two slots throws
        // ClassCastException for every variant.
        String str = (String) obj;
        String str2 = (String) obj2;
        switch (this.variant) {
            case 0: {
                String str3 = (String) obj3;
                // Unboxing a null Long here, or in the three lines after the next one, throws
                // NullPointerException; only the ninth and tenth values may be null, as they stay
                // boxed.
                long jLongValue = (Long) obj4;
                String str4 = (String) obj5;
                long jLongValue2 = (Long) obj6;
                long jLongValue3 = (Long) obj7;
                long jLongValue4 = (Long) obj8;
                // Builder argument order, the same in every branch: first number, ninth value,
                // sixth, first string, second string, tenth value, seventh, third string, eighth,
                // fourth string.
                return AssetValuationQueries.buildSelectAllRow(jLongValue, (Long) obj9, jLongValue2, str, str2, (Long) obj10, jLongValue3, str3, jLongValue4, str4);
            }
            case 1: {
                String str3 = (String) obj3;
                long jLongValue = (Long) obj4;
                String str4 = (String) obj5;
                long jLongValue2 = (Long) obj6;
                long jLongValue3 = (Long) obj7;
                long jLongValue4 = (Long) obj8;
                return AssetValuationQueries.buildSelectByIdRow(jLongValue, (Long) obj9, jLongValue2, str, str2, (Long) obj10, jLongValue3, str3, jLongValue4, str4);
            }
            case 2: {
                String str3 = (String) obj3;
                long jLongValue = (Long) obj4;
                String str4 = (String) obj5;
                long jLongValue2 = (Long) obj6;
                long jLongValue3 = (Long) obj7;
                long jLongValue4 = (Long) obj8;
                return AssetValuationQueries.buildSelectByIdAnyStateRow(jLongValue, (Long) obj9, jLongValue2, str, str2, (Long) obj10, jLongValue3, str3, jLongValue4, str4);
            }
            case 3: {
                String str3 = (String) obj3;
                long jLongValue = (Long) obj4;
                String str4 = (String) obj5;
                long jLongValue2 = (Long) obj6;
                long jLongValue3 = (Long) obj7;
                long jLongValue4 = (Long) obj8;
                return AssetValuationQueries.buildSelectByAssetRow(jLongValue, (Long) obj9, jLongValue2, str, str2, (Long) obj10, jLongValue3, str3, jLongValue4, str4);
            }
            // CategoryQueries rows put both extra strings in slots three and four and the first
            // number in slot five.
            case 4: {
                String str3 = (String) obj3;
                String str4 = (String) obj4;
                long jLongValue = (Long) obj5;
                long jLongValue2 = (Long) obj6;
                long jLongValue3 = (Long) obj7;
                long jLongValue4 = (Long) obj8;
                // With values (a, b, c, d, 5, 6, 7, 8, 9, 10) the builder receives (5, 9, 6, a, b,
                // 10, 7, c, 8, d).
                return CategoryQueries.buildSelectAllRow(jLongValue, (Long) obj9, jLongValue2, str, str2, (Long) obj10, jLongValue3, str3, jLongValue4, str4);
            }
            case 5: {
                String str3 = (String) obj3;
                String str4 = (String) obj4;
                long jLongValue = (Long) obj5;
                long jLongValue2 = (Long) obj6;
                long jLongValue3 = (Long) obj7;
                long jLongValue4 = (Long) obj8;
                return CategoryQueries.buildSelectByIdRow(jLongValue, (Long) obj9, jLongValue2, str, str2, (Long) obj10, jLongValue3, str3, jLongValue4, str4);
            }
            case 6: {
                String str3 = (String) obj3;
                String str4 = (String) obj4;
                long jLongValue = (Long) obj5;
                long jLongValue2 = (Long) obj6;
                long jLongValue3 = (Long) obj7;
                long jLongValue4 = (Long) obj8;
                return CategoryQueries.buildSelectByIdAnyStateRow(jLongValue, (Long) obj9, jLongValue2, str, str2, (Long) obj10, jLongValue3, str3, jLongValue4, str4);
            }
            case 7: {
                String str3 = (String) obj3;
                String str4 = (String) obj4;
                long jLongValue = (Long) obj5;
                long jLongValue2 = (Long) obj6;
                long jLongValue3 = (Long) obj7;
                long jLongValue4 = (Long) obj8;
                return CategoryQueries.buildSelectByParentRow(jLongValue, (Long) obj9, jLongValue2, str, str2, (Long) obj10, jLongValue3, str3, jLongValue4, str4);
            }
            // ObjectiveReflectionQueries rows carry the first number in slot three and the two
            // extra strings in slots four and five.
            case 8: {
                long jLongValue = (Long) obj3;
                String str3 = (String) obj4;
                String str4 = (String) obj5;
                long jLongValue2 = (Long) obj6;
                long jLongValue3 = (Long) obj7;
                long jLongValue4 = (Long) obj8;
                // With values (a, b, 3, c, d, 6, 7, 8, 9, 10) the builder receives (3, 9, 6, a, b,
                // 10, 7, c, 8, d).
                return ObjectiveReflectionQueries.buildSelectAllRow(jLongValue, (Long) obj9, jLongValue2, str, str2, (Long) obj10, jLongValue3, str3, jLongValue4, str4);
            }
            case 9: {
                long jLongValue = (Long) obj3;
                String str3 = (String) obj4;
                String str4 = (String) obj5;
                long jLongValue2 = (Long) obj6;
                long jLongValue3 = (Long) obj7;
                long jLongValue4 = (Long) obj8;
                return ObjectiveReflectionQueries.buildSelectByIdRow(jLongValue, (Long) obj9, jLongValue2, str, str2, (Long) obj10, jLongValue3, str3, jLongValue4, str4);
            }
            case 10: {
                long jLongValue = (Long) obj3;
                String str3 = (String) obj4;
                String str4 = (String) obj5;
                long jLongValue2 = (Long) obj6;
                long jLongValue3 = (Long) obj7;
                long jLongValue4 = (Long) obj8;
                return ObjectiveReflectionQueries.buildSelectByIdAnyStateRow(jLongValue, (Long) obj9, jLongValue2, str, str2, (Long) obj10, jLongValue3, str3, jLongValue4, str4);
            }
            // Reached by 11 and by every unlisted value, so a wrong variant reads slots with
            // ObjectiveReflectionQueries positions and may fail on a cast instead of at dispatch.
            default: {
                long jLongValue = (Long) obj3;
                String str3 = (String) obj4;
                String str4 = (String) obj5;
                long jLongValue2 = (Long) obj6;
                long jLongValue3 = (Long) obj7;
                long jLongValue4 = (Long) obj8;
                return ObjectiveReflectionQueries.buildSelectByObjectiveRow(jLongValue, (Long) obj9, jLongValue2, str, str2, (Long) obj10, jLongValue3, str3, jLongValue4, str4);
            }
        }
    }
}
