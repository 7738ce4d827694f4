/*
 * Base drawable whose redraws are driven by an array of animators. The animators field must be set
 * before any draw, start, stop or running check, because each of these loops over it. While any
 * animator is started, draw requests another frame, so redrawing continues until all have ended.
 */
package co.lorbemex.android;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;

public abstract class AnimatorDrawable extends ToggleablePaintDrawable implements Animatable {

  public Animator[] animators;

  @SuppressLint("NewApi")
  public AnimatorDrawable(Context context) {
    // The tint comes from the theme's activated control color.
    this.setTint(UiUtils.getThemeColor(context, R.attr.colorControlActivated));
  }

  public final boolean hasStartedAnimator() {
    for (Animator animator : animators) {
      if (animator.isStarted()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void draw(Canvas canvas) {
    super.draw(canvas);
    if (hasStartedAnimator()) {
      invalidateSelf();
    }
  }

  @Override
  public final boolean isRunning() {
    for (Animator animator : animators) {
      if (animator.isRunning()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void start() {
    // Starting while any animator is already started does nothing, so running animators are not
    // restarted.
    if (hasStartedAnimator()) {
      return;
    }

    for (Animator animator : animators) {
      animator.start();
    }

    invalidateSelf();
  }

  @Override
  public final void stop() {
    for (Animator animator : animators) {
      animator.end();
    }
  }
}
