/*
 * Shares the default key, seeded with z.a, and one DefaultLoaderFactory instance.
 */
package app.drawing;

import z3.z;

public abstract class LoaderDefaults {
    public static final f8.e_2 DEFAULT_KEY = new f8.e_2(z.a);
    public static final DefaultLoaderFactory DEFAULT_FACTORY = new DefaultLoaderFactory();
}
