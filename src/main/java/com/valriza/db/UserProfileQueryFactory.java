/*
 * Turns twenty-one column values into a user profile row by casting the first nine to String and
 * the other twelve to Long and calling one of four UserProfileQueries row builders chosen by an
 * integer fixed at construction. No value is unboxed here, so nulls pass through to the builder
 * unchanged.
 */
package com.valriza.db;

public final class UserProfileQueryFactory implements functions.RowMapper {
    /**
     * 0 selects buildSelectAllRow, 1 buildSelectByIdRow, 2 buildSelectByIdAnyStateRow, and any
     * other value buildSelectActiveRow.
     */
    public final int variant;

    public UserProfileQueryFactory(int i) {
        this.variant = i;
    }

    @Override // functions.RowMapper
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, Object obj8, Object obj9, Object obj10, Object obj11, Object obj12, Object obj13, Object obj14, Object obj15, Object obj16, Object obj17, Object obj18, Object obj19, Object obj20, Object obj21) {
        // All four branches use the same cast pattern, so a wrongly typed value throws
        // ClassCastException whichever builder is chosen.
        switch (this.variant) {
            case 0:
                return UserProfileQueries.buildSelectAllRow((String) obj, (String) obj2, (String) obj3, (String) obj4, (String) obj5, (String) obj6, (String) obj7, (String) obj8, (String) obj9, (Long) obj10, (Long) obj11, (Long) obj12, (Long) obj13, (Long) obj14, (Long) obj15, (Long) obj16, (Long) obj17, (Long) obj18, (Long) obj19, (Long) obj20, (Long) obj21);
            case 1:
                return UserProfileQueries.buildSelectByIdRow((String) obj, (String) obj2, (String) obj3, (String) obj4, (String) obj5, (String) obj6, (String) obj7, (String) obj8, (String) obj9, (Long) obj10, (Long) obj11, (Long) obj12, (Long) obj13, (Long) obj14, (Long) obj15, (Long) obj16, (Long) obj17, (Long) obj18, (Long) obj19, (Long) obj20, (Long) obj21);
            case 2:
                return UserProfileQueries.buildSelectByIdAnyStateRow((String) obj, (String) obj2, (String) obj3, (String) obj4, (String) obj5, (String) obj6, (String) obj7, (String) obj8, (String) obj9, (Long) obj10, (Long) obj11, (Long) obj12, (Long) obj13, (Long) obj14, (Long) obj15, (Long) obj16, (Long) obj17, (Long) obj18, (Long) obj19, (Long) obj20, (Long) obj21);
            // Catches 3 and every unlisted value, so a wrong variant still builds a row rather
            // than failing.
            default:
                return UserProfileQueries.buildSelectActiveRow((String) obj, (String) obj2, (String) obj3, (String) obj4, (String) obj5, (String) obj6, (String) obj7, (String) obj8, (String) obj9, (Long) obj10, (Long) obj11, (Long) obj12, (Long) obj13, (Long) obj14, (Long) obj15, (Long) obj16, (Long) obj17, (Long) obj18, (Long) obj19, (Long) obj20, (Long) obj21);
        }
    }
}
