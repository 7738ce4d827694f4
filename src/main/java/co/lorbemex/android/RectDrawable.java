/*
 * Draws a filled bar whose height depends on the enabled toggle: short when off, taller when on.
 */
package co.lorbemex.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RectDrawable extends ToggleablePaintDrawable {

    public static final RectF FLAT_BOUNDS = new RectF(-180, -1, 180, 1);
    public static final RectF TALL_BOUNDS = new RectF(-180, -4, 180, 4);

    public int expandedHeight;
    public int collapsedHeight;

    public RectDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels: at density 2.0 the collapsed height is 8 px and the expanded
        // height is 32 px.
        collapsedHeight = Math.round(4 * density); // 4dp
        expandedHeight = Math.round(16 * density); // 16dp
    }

    @Override
    public final void configurePaint(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void drawWithPaint(Canvas canvas, int width, int height, Paint paint) {
        RectF bounds = enabled ? TALL_BOUNDS : FLAT_BOUNDS;
        // Scales so the chosen bounds span the full width and height, then moves the origin to the
        // centre; the translate is in bounds units because it follows the scale.
        canvas.scale(((float) width) / bounds.width(), ((float) height) / bounds.height());
        canvas.translate(bounds.width() / 2, bounds.height() / 2);
        drawShape(canvas, paint);
    }

    public void drawShape(Canvas canvas, Paint paint) {
        // Draws FLAT_BOUNDS in both states: it fills the full height when disabled but only the
        // middle quarter under TALL_BOUNDS, for example 8 of 32 px.
        canvas.drawRect(FLAT_BOUNDS, paint);
    }

    @Override
    public final int getIntrinsicHeight() {
        return enabled ? expandedHeight : collapsedHeight;
    }
}
