/*
 * Drawable base that manages alpha, color filter and tint, and draws through the PaintedDrawable
 * subclass it casts itself to. The tint list and mode produce a PorterDuff filter for the current
 * state, and an explicit color filter takes its place when one is set. The paint is built once and
 * reused across draws, and the ConstantState returns this same instance.
 */
package co.lorbemex.android;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class TintedDrawable extends Drawable implements Tintable {

	public DrawableState constantState = new DrawableState();
	public int alpha;
	
	
	public ColorFilter colorFilter;
	public PorterDuffColorFilter tintColorFilter;

	public ColorStateList tintList;
	public PorterDuff.Mode tintMode;

	{
		// Starts fully opaque with SRC_IN, which keeps the drawn shape and replaces its color with
		// the tint.
		alpha = 255;
		tintMode = PorterDuff.Mode.SRC_IN;
	}
	
	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// Empty bounds skip drawing entirely, so the paint is not created yet.
		if (bounds.width() == 0 || bounds.height() == 0) {
			return;
		}
		// Saving and translating lets the subclass draw from 0,0 up to width and height;
		// restoreToCount undoes both steps.
		int cnt = canvas.save();
		canvas.translate(bounds.left, bounds.top);
		int width = bounds.width();
		int height = bounds.height();
		// Every concrete subclass must be a PaintedDrawable, or this cast throws.
		PaintedDrawable drawable = (PaintedDrawable) this;
		// the paint is created lazily on the first draw
		if (drawable.paint == null) {
			drawable.paint = new Paint();
			drawable.paint.setAntiAlias(true);
			drawable.paint.setColor(Color.BLACK);
			// The subclass hook configures the paint once, at creation; only alpha and color
			// filter are applied again on each draw.
			drawable.configurePaint(drawable.paint);
		}
		drawable.paint.setAlpha(drawable.alpha);
		Paint paint = drawable.paint;
		ColorFilter filter = drawable.colorFilter;
		// An explicit color filter takes priority over the tint filter; if both are null, drawing
		// is untinted.
		paint.setColorFilter(filter == null ? drawable.tintColorFilter : filter);
		drawable.drawWithPaint(canvas, width, height, drawable.paint);
		canvas.restoreToCount(cnt);
	}

	@Override
	public final int getAlpha() {
		return alpha;
	}

	@Override
	public final ColorFilter getColorFilter() {
		return colorFilter;
	}

	@Override
	public final ConstantState getConstantState() {
		return constantState;
	}

	/**
	 * Reported as translucent regardless of content or alpha.
	 */
	@Override
	public final int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Stateful only when the tint list is stateful, since the tint is the only state-dependent
	 * part.
	 */
	@Override
	public final boolean isStateful() {
		return tintList != null && tintList.isStateful();
	}

	@Override
	public final boolean onStateChange(int[] state) {
		// Returns true whenever a tint list and mode exist, even if the resulting color did not
		// change.
		return updateTintColorFilter();
	}

	@Override
	public final void setAlpha(int alpha) {
		// Invalidation is skipped when alpha is unchanged; 255, the starting value, is fully
		// opaque.
		if (this.alpha != alpha) {
			this.alpha = alpha;
			invalidateSelf();
		}
	}

	@Override
	public final void setColorFilter(@Nullable ColorFilter colorFilter) {
		this.colorFilter = colorFilter;
		invalidateSelf();
	}

	@Override
	public final void setTint(@ColorInt int tintColor) {
		setTintList(ColorStateList.valueOf(tintColor));
	}

	@Override
	public final void setTintList(@Nullable ColorStateList tintList) {
		this.tintList = tintList;
		if (updateTintColorFilter()) {
			invalidateSelf();
		}
	}

	@Override
	public final void setTintMode(@NonNull PorterDuff.Mode tintMode) {
		this.tintMode = tintMode;
		if (updateTintColorFilter()) {
			invalidateSelf();
		}
	}

	/**
	 * With both a tint list and a mode, it builds a new filter from the color for the current
	 * state, using transparent if no entry matches, and returns true. Otherwise it clears the
	 * filter and returns true only if a filter existed before.
	 */
	public final boolean updateTintColorFilter() {
		if (tintList != null && tintMode != null) {
			int color = tintList.getColorForState(getState(), Color.TRANSPARENT);
			tintColorFilter = new PorterDuffColorFilter(color, tintMode);
			return true;
		}
		boolean update = tintColorFilter != null;
		tintColorFilter = null;
		return update;
	}
	
	/**
	 * Reports no changing configurations, and newDrawable returns this same drawable rather than a
	 * copy, so every drawable made from this state shares its alpha, tint and paint.
	 */
	public final class DrawableState extends ConstantState {

		public DrawableState() {

		}

		@Override
		public final int getChangingConfigurations() {
			return 0;
		}

		@NonNull
		@Override
		public final Drawable newDrawable() {
			return TintedDrawable.this;
		}
	}
}
