package co.lorbemex.android;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.AttrRes;

/**
 * Reads values of the current theme.
 */
public final class ThemeUtils {

    public static int resolveColor(@AttrRes int attr, Context context) {
        return UiUtils.getThemeColor(context, attr);
    }

    /**
     * The theme's android:disabledAlpha, 0.3 when the theme has none.
     */
    public static float getAlphaFactor(Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.disabledAlpha});
        try {
            return a.getFloat(0, 0.3f);
        } finally {
            a.recycle();
        }
    }
}
