/*
 * Builds a progress bar from three layered drawables tied to the standard background,
 * secondary-progress and progress ids, all tinted from one colour. The progress layer gets the
 * full tint, while the background and secondary layers are dimmed by an alpha factor read from the
 * theme. applyTint recomputes the secondary tint from the stored colour or list whenever the tint
 * or the background's visibility changes, and makes that layer more opaque when the background is
 * hidden. Enabled state and tint mode go to all three layers.
 */
package co.lorbemex.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

public final class TintedProgressDrawable extends LayerDrawable
        implements Tintable, Toggleable, Visibility {

    public static final String TAG = TintedProgressDrawable.class.getSimpleName();

    /**
     * Factor from the theme that is multiplied into the background and secondary alpha.
     */
    public float alpha;

    public VisibleDrawable background;
    public LevelDrawable secondary;
    public LevelDrawable progress;

    public TintedProgressDrawable(Context context) {
        super(new Drawable[]{
                new VisibleDrawable(context),
                new LevelDrawable(context),
                new LevelDrawable(context)
        });

        alpha = ThemeUtils.getAlphaFactor(context);
        setId(0, android.R.id.background);
        background = (VisibleDrawable) getDrawable(0);

        setId(1, android.R.id.secondaryProgress);
        secondary = (LevelDrawable) getDrawable(1);

        setId(2, android.R.id.progress);
        progress = (LevelDrawable) getDrawable(2);

        // The starting tint is the theme's activated control colour.
        setTint(ThemeUtils.resolveColor(R.attr.colorControlActivated, context));
    }

    //// VISIBILITY ////

    @Override
    public final void setBackgroundVisible(boolean visible) {
        // Skips the work when nothing changes; otherwise the secondary tint is recomputed, since
        // it depends on the background's visibility.
        if (background.visible != visible) {
            background.setBackgroundVisible(visible);
            applyTint();
        }
    }

    @Override
    public final boolean isBackgroundVisible() { return background.visible; }

    //// TINTABLE ////

    public ColorStateList tintList;
    @ColorInt
    public int tintColor;
    public boolean hasTintList;
    public boolean hasTintColor;

    @SuppressLint("NewApi")
    @Override
    public final void setTintList(@Nullable ColorStateList tint) {
        ColorStateList backgroundTint;
        if (tint != null) {
            tint.isOpaque();
            // withAlpha replaces each state's alpha with the factor rather than scaling it, e.g. a
            // factor of 0.3 gives round(76.5) = 77.
            backgroundTint = tint.withAlpha(Math.round(255.0f * alpha));
        } else {
            backgroundTint = null;
        }
        // The stored list is the dimmed one; each setter sets one of hasTintList or hasTintColor
        // and clears the other, and applyTint uses whichever is set.
        background.setTintList(backgroundTint);

        hasTintColor = false;
        hasTintList = true;
        tintList = backgroundTint;
        applyTint();

        // The progress layer keeps the list unchanged.
        progress.setTintList(tint);
    }

    @SuppressLint("NewApi")
    @Override
    public final void setTint(@ColorInt int tintColor) {
        // make sure background is at alpha
        int alphaTint = ColorUtils.setAlphaComponent(tintColor,
                Math.round(((float) Color.alpha(tintColor)) * alpha));
        // Unlike setTintList, this path scales the colour's own alpha: with a factor of 0.3, an
        // opaque tint gives 77 and an alpha of 128 gives round(38.4) = 38.
        background.setTintList(ColorStateList.valueOf(alphaTint));

        // make sure secondary is at alpha
        hasTintColor = true;
        this.tintColor = alphaTint;
        hasTintList = false;
        applyTint();

        // progress is tinted at full alpha
        progress.setTintList(ColorStateList.valueOf(tintColor));
    }

    @SuppressLint("NewApi")
    @Override
    public final void setTintMode(@NonNull PorterDuff.Mode tintMode) {
        background.setTintMode(tintMode);
        secondary.setTintMode(tintMode);
        progress.setTintMode(tintMode);
    }

    @SuppressLint("NewApi")
    public final void applyTint() {
        if (hasTintColor) {
            int tint = tintColor;
            // With the background hidden, alpha a becomes a + (1 - a) * a, the same as drawing the
            // tint over itself; e.g. 77/255 (about 0.302) rises to about 0.513, which is 131.
            if (!background.visible) {
                final float a = ((float) Color.alpha(tint)) / 255f;
                tint = ColorUtils.setAlphaComponent(tint, Math.round(255f * (a + (1 - a) * a)));
            }
            secondary.setTintList(ColorStateList.valueOf(tint));
        } else if (hasTintList) {
            ColorStateList list = tintList;
            // The list path uses the theme factor instead of each colour's alpha, e.g. a factor of
            // 0.3 gives round(255 * 0.51) = 130.
            if (!background.visible && list != null) {
                list = tintList.withAlpha(Math.round(255f * (alpha + (1 - alpha) * alpha)));
            }
            secondary.setTintList(list);
        }
    }

    //// TOGGLEABLE ////

    @Override
    public final void setEnabled(boolean enabled) {
        background.setEnabled(enabled);
        secondary.setEnabled(enabled);
        progress.setEnabled(enabled);
    }

    /**
     * Reports the background layer's state, which setEnabled sets together with the other two
     * layers.
     */
    @Override
    public final boolean isEnabled() { return background.enabled; }
}
