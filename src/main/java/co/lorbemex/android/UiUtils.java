/*
 * Static helpers that build drawables and color state lists, read theme and resource colors, and
 * convert between pixels and scaled pixels. They also read display metrics, turn drawables into
 * bitmaps and load typefaces. loadTypeface first checks a process-wide cache. It then tries the
 * asset root, the fonts and iconfonts folders, a fallback asset and a res/font resource, in that
 * order. It returns the default typeface when nothing matches.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Common utils for UI
 */
public final class UiUtils {

    /**
     * ARGB_8888 keeps an alpha channel in bitmaps drawn from drawables.
     */
    public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public static StateListDrawable createSelector(@NonNull Drawable defaultDrawable,
                                                   @NonNull Drawable pressedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable picks the first matching state in insertion order. Pressed and focused
        // therefore have to come before enabled; otherwise an enabled, pressed view would show the
        // default drawable.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, defaultDrawable);
        return stateListDrawable;
    }

    @ColorInt
    public static int getThemeColor(Context context, @AttrRes int attrColor) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attrColor});
        try {
            // Returns 0, which is transparent, when the attribute is not set. The TypedArray is
            // recycled even if reading throws.
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static int pxToSp(Context context, final float px) {
        // scaledDensity includes the user's font scale; for example, 42 px at a scaledDensity of
        // 3.0 gives 14 sp.
        return Math.round(px / context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static int getColorCompat(Context context, int colorId) {
        // Context.getColor exists from API 23 onward; older versions fall back to the deprecated
        // Resources method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorId);
        } else {
            return context.getResources().getColor(colorId);
        }
    }

    public static ColorStateList createColorStateList(int defaultColor, int selectedColor) {
        // Colors pair with states by index, and the first match wins. Pressed and focused
        // therefore show selectedColor ahead of the defaultColor for enabled.
        int[][] states = new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_focused}, {android.R.attr.state_enabled}};
        int[] colors = new int[]{selectedColor, selectedColor, defaultColor};
        return new ColorStateList(states, colors);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            final Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                // A ColorDrawable reports no intrinsic size, so a 2x2 bitmap is filled with its
                // color instead.
                bitmap = Bitmap.createBitmap(2, 2, bitmapConfig);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }
            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps bare file names or res/font paths to loaded Typefaces. It is a plain HashMap that lives
     * for the whole process with no eviction.
     */
    public static HashMap typefaceCache = new HashMap();

    public static Typeface loadTypeface(Context context, String fontPath, String fallbackName) {
        if (TextUtils.isEmpty(fontPath)) {
            return Typeface.DEFAULT;
        }

        // Asset fonts are cached by bare file name, so fonts/a.ttf and iconfonts/a.ttf share one
        // cache entry.
        final String fontName = new File(fontPath).getName();
        String fallbackFontName = "";
        if (!TextUtils.isEmpty(fallbackName)) {
            fallbackFontName = new File(fallbackName).getName();
        }

        if (typefaceCache.containsKey(fontName)) {
            return (Typeface) typefaceCache.get(fontName);
        } else if (typefaceCache.containsKey(fontPath)) {
            return (Typeface) typefaceCache.get(fontPath);
        }

        try {
            AssetManager am = context.getResources().getAssets();
            // The root check compares the full fontPath but loads by bare name; these only match
            // when fontPath has no folder part.
            if (Arrays.asList(am.list("")).contains(fontPath)) {
                // root dir
                Typeface tp = Typeface.createFromAsset(context.getAssets(), fontName);
                typefaceCache.put(fontName, tp);
                return tp;
            } else if (Arrays.asList(am.list("fonts")).contains(fontName)) {
                // fonts dir
                Typeface tp = Typeface.createFromAsset(context.getAssets(),
                        String.format("fonts/%s", fontName));
                typefaceCache.put(fontName, tp);
                return tp;
            } else if (Arrays.asList(am.list("iconfonts")).contains(fontName)) {
                // iconfonts dir
                Typeface tp = Typeface.createFromAsset(context.getAssets(),
                        String.format("iconfonts/%s", fontName));
                typefaceCache.put(fontName, tp);
                return tp;
            } else if (!TextUtils.isEmpty(fallbackName) && Arrays.asList(am.list(""))
                    .contains(fallbackName)) {
                Typeface tp = Typeface.createFromAsset(context.getAssets(), fallbackName);
                typefaceCache.put(fallbackFontName, tp);
                return tp;
            }
        } catch (Exception e) {
        }

        // Reached when no asset matched or asset access threw. A res/font/ path resolves by file
        // name without its extension; for example, res/font/roboto_bold.ttf looks up the font
        // resource roboto_bold.
        try {
            // Load Font
            if (fontPath.startsWith("res/font/")) {
                String styleName = fontName.substring(0, fontName.lastIndexOf("."));
                int id = context.getResources().getIdentifier(
                        styleName, "font", context.getPackageName());
                // getIdentifier returns 0 when no such resource exists, which falls through to the
                // default typeface.
                if (id > 0) {
                    Typeface typeface = ResourcesCompat.getFont(context, id);
                    typefaceCache.put(fontPath, typeface);
                    return typeface;
                }
            }
        } catch (Exception e) {
            // ignored
        }

        return Typeface.DEFAULT;
    }

    public static Drawable createRoundRectDrawable(int fillColor, int strokeColor, int strokeWidth, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        // Metrics come from the default display of the application context's window manager.
        WindowManager wm = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        //noinspection ConstantConditions
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics;
    }

    public static int spToPx(Context context, final float sp) {
        // Inverse of pxToSp: 14 sp at a scaledDensity of 3.0 rounds to 42 px.
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
