/*
 * Draws a RectDrawable only while its background-visible flag is set. Turning the flag on or off
 * triggers a redraw.
 */
package co.lorbemex.android;

import android.content.Context;
import android.graphics.Canvas;

/**
 * A rectangular drawable whose drawing can be switched off.
 */
public final class VisibleDrawable extends RectDrawable implements Visibility {

  public boolean visible = true;

  public VisibleDrawable(Context c) {
    super(c);
  }

  @Override public final void setBackgroundVisible(boolean visible) {
    // Setting the same value again returns early, avoiding a needless invalidation.
    if (visible == this.visible) {
      return;
    }
    this.visible = visible;
    invalidateSelf();
  }

  @Override public final boolean isBackgroundVisible() {
    return visible;
  }

  @Override public final void draw(Canvas canvas) {
    // While hidden nothing is drawn, but bounds and state stay as they are.
    if (!visible) {
      return;
    }
    super.draw(canvas);
  }
}
