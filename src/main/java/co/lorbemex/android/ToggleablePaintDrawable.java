/*
 * Adds an enabled flag, true by default, to a painted drawable. The drawable is invalidated for
 * redraw only when the flag actually changes, so repeated calls with the same value do nothing.
 */
package co.lorbemex.android;

public abstract class ToggleablePaintDrawable extends PaintedDrawable implements Toggleable {
    public boolean enabled = true;

    @Override
    public final void setEnabled(boolean isEnabled) {
        if (this.enabled != isEnabled) {
            this.enabled = isEnabled;
            invalidateSelf();
        }
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }
}
