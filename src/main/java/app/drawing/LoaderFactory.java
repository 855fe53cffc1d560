/*
 * Turns an Android Context into a LoaderCache.
 */
package app.drawing;

import android.content.Context;

public interface LoaderFactory {
    LoaderCache create(Context context);
}
