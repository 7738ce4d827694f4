/*
 * Draws a count as white centered text on a filled orange circle once setCount has been given a
 * positive number. setCount stores the text and turns drawing on. draw sizes the circle from the
 * smaller side of the bounds and places it at a fixed point above and to the left of the canvas
 * origin.
 */
package app.reminders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.mitavik.parkcolumbus.R;

public class CountBadgeDrawable extends Drawable {
    private final Paint backgroundPaint;
    /**
     * Starts false, so nothing is drawn before the first positive count. A later count of zero or
     * less changes the text but leaves this flag as it was and does not invalidate.
     */
    private boolean willDraw = false;
    private float textSize;
    private String text = "";
    private final Rect textBounds = new Rect();
    private final Paint textPaint;

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public CountBadgeDrawable(Context context) {
        Paint paint = new Paint();
        this.backgroundPaint = paint;
        paint.setColor(context.getResources().getColor(R.color.badge_orange));
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        Paint textPaint = new Paint();
        this.textPaint = textPaint;
        textPaint.setColor(Color.WHITE);
        this.textPaint.setTypeface(Typeface.DEFAULT);
        // The text size is the Paint default, read back and set again, so the text is not scaled.
        this.textSize = textPaint.getTextSize();
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(int i) {
        this.text = Integer.toString(i);
        if (i > 0) {
            this.willDraw = true;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.willDraw) {
            Rect bounds = getBounds();
            float width = (float) (bounds.right - bounds.left);
            float height = (float) (bounds.bottom - bounds.top);
            Math.min(width, height);
            // One-digit counts get a radius of a fifth of the smaller side plus 1, and longer
            // counts a fifth plus 3. With 50 by 40 bounds, "7" gives 9 and "12" gives 11. Parsing
            // cannot fail because text always comes from Integer.toString.
            float radius = Integer.parseInt(this.text) < 10 ? Math.min(width, height) / 5.0f + 1.0f : (Math.min(width, height) / 5.0f) + 3.0f;
            float textX = -12.5f;
            canvas.drawCircle(-12.5f, -12.5f, radius, this.backgroundPaint);
            Paint paint = this.textPaint;
            String str = this.text;
            paint.getTextBounds(str, 0, str.length(), this.textBounds);
            // The baseline sits half the measured glyph height below the circle's center, which
            // centers the glyphs vertically in the circle.
            float textY = (-12.5f + (((float) (this.textBounds.bottom - this.textBounds.top)) / 2.0f)) - 0.0f;
            // Two-digit counts are nudged up and to the left
            if (Integer.parseInt(this.text) >= 10) {
                textX = -12.5f - 1.0f;
                textY -= 1.0f;
            }
            canvas.drawText(this.text, textX, textY, this.textPaint);
        }
    }
}
