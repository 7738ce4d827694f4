/*
 * Draws a rectangle filled from the left edge in proportion to the drawable's level. The drawable
 * redraws itself on every level change.
 */
package co.lorbemex.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A rectangular drawable with a filled part determined by the level [0,10000].
 */
public final class LevelDrawable extends RectDrawable {

  @Override public final boolean onLevelChange(int level) {
    invalidateSelf();
    return true;
  }

  @Override public final void drawShape(Canvas canvas, Paint paint) {
    int level = getLevel();
    // At level 0 the scale would be zero width, so drawing is skipped entirely.
    if (level == 0) {
      return;
    }
    int count = canvas.save();
    RectF bounds = FLAT_BOUNDS;
    // Horizontal scale pivots on the left edge, e.g. level 2500 gives 0.25, filling the left
    // quarter of FLAT_BOUNDS.
    canvas.scale(level / 10000f, 1, bounds.left, 0);
    canvas.drawRect(bounds, paint);
    // Restoring to the saved count keeps the scale from leaking into later drawing on the same
    // canvas.
    canvas.restoreToCount(count);
  }

  public LevelDrawable(Context c) {
    super(c);
  }
}
