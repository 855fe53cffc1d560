/*
 * Builds a LoaderCache for a context, storing the unit value under the default key in the
 * builder's options before building.
 */
package app.drawing;

import android.content.Context;

import z3.z;

public final class DefaultLoaderFactory implements LoaderFactory {
    @Override
    public final LoaderCache create(Context context) {
        ba.c_2 builder = new ba.c_2(context);
        LoaderOptions options = (LoaderOptions) builder.i;
        DefaultLoaderFactory factory = LoaderDefaults.DEFAULT_FACTORY;
        f8.e_2 key = LoaderDefaults.DEFAULT_KEY;
        z unit = z.a;
        // A later put for the same key would replace this value.
        options.values.put(key, unit);
        return builder.b();
    }
}
