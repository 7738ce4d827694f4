/*
 * Reads a color attribute from a context's theme, and formats a millisecond duration as minutes
 * and seconds with an optional leading minus.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.AttrRes;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class UiUtils2 {

    public static int getThemeColor(Context context, @AttrRes int color) {
        int[] attrs = new int[] { color };
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs);
        try {
            // Returns 0 when the theme does not define the attribute.
            return typedArray.getColor(0, 0);
        } finally {
            // Recycles the TypedArray in finally, so it is released even if getColor throws.
            typedArray.recycle();
        }
    }

    /**
     * negative only adds the sign; the duration is formatted as given. For example, 65000 with
     * true gives "-01:05".
     */
    public static String formatDuration(long duration, boolean negative) {
        return String.format(
                Locale.getDefault(),
                "%s%02d:%02d",
                negative ? "-" : "",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }
}
