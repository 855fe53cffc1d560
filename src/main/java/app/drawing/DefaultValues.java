/*
 * Shares three f8.e_2 constants seeded with 4, Boolean.TRUE and s2.o_2.b.
 */
package app.drawing;

public abstract class DefaultValues {
    public static final f8.e_2 DEFAULT_INT = new f8.e_2(4);
    public static final f8.e_2 DEFAULT_FLAG = new f8.e_2(Boolean.TRUE);
    public static final f8.e_2 DEFAULT_VALUE = new f8.e_2(s2.o_2.b);
}
