package co.lorbemex.android;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * A drawable tinted by a color or a color state list.
 */
public interface Tintable {
    void setTint(int tintColor);

    void setTintList(ColorStateList tint);

    void setTintMode(PorterDuff.Mode tintMode);
}
