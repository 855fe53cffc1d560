/*
 * Something that draws onto a Canvas and reports its width, height, size and visibility.
 */
package app.drawing;

import android.graphics.Canvas;

public interface Paintable {
    void draw(Canvas paintSurface);

    int getHeight();

    long getSize();

    int getWidth();

    boolean isVisible();
}
