/*
 * Abstract drawable that holds a Paint. Subclasses define how to configure it and how to draw with
 * it at a given size.
 */
package co.lorbemex.android;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class PaintedDrawable extends TintedDrawable {
    public Paint paint;

    public abstract void configurePaint(Paint paint);

    public abstract void drawWithPaint(Canvas canvas, int width, int height, Paint paint);
}
