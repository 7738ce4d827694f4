/*
 * Static helpers that paint views and buttons from a ThemeColors instance. Each method reads
 * colors, typeface, radius or the dark-mode flag from ThemeColors and writes them onto one view.
 * darkenColor and halveAlpha derive the focus and disabled shades used by the FancyButton styles.
 * The class keeps no state between calls, so methods can run in any order, but a later call
 * overwrites what an earlier one set on the same view.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.graphics.ColorUtils;

import co.lorbemex.android.libs.FancyButtons.FancyButton;
import co.lorbemex.android.libs.picker.Picker;

import com.google.android.material.button.MaterialButton;

public final class ThemeStyler {

  /**
   * SRC_IN recolors the existing background while keeping its shape: a transparent theme gives
   * fully transparent pixels (alpha 0), otherwise white. The view must already have a background
   * drawable.
   */
  public static void applyBackgroundColorFilter(ThemeColors themeColors, View v) {
    int color;
    if (themeColors.attrs.transparentBackground) {
      color = Color.argb(0, 0, 0, 0);
    } else {
      color = Color.WHITE;
    }
    v.getBackground()
        .setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN));
  }

  public static void applyHeaderTextStyle(@NonNull ThemeColors themeColors, @NonNull TextView textView) {
    int defaultTextColor = themeColors.getTextPrimaryColor();
    boolean isDarkMode = themeColors.isDarkMode();
    // The header color comes from the dark or light custom attribute and falls back to the primary
    // text color when the attribute is unset.
    int headerTextColorId = isDarkMode ? R.styleable.UjetAttrs_ujet_chatCustomHeaderTextColorDark
        : R.styleable.UjetAttrs_ujet_chatCustomHeaderTextColor;
    int headerTextColor = themeColors.getActiveAttributes().getColor(headerTextColorId, defaultTextColor);
    textView.setTextColor(headerTextColor);

    // The style int goes to setTypeface with a null family, so the header uses the default family
    // with that style, where 0 is normal.
    int headerTextStyle = themeColors.getActiveAttributes().getInt(R.styleable.UjetAttrs_ujet_chatCustomHeaderTextStyle, 0);
    float textSizeDefault = themeColors.context.getResources().getDimensionPixelSize(R.dimen.ujet_heading_3);
    float headerTextSize = themeColors.getActiveAttributes().getDimension(R.styleable.UjetAttrs_ujet_chatCustomHeaderTextSize,
        textSizeDefault);

    textView.setTypeface(null, headerTextStyle);
    // Both the default and the attribute are already in pixels, so COMPLEX_UNIT_PX stops them
    // being scaled a second time as SP.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
  }

  /**
   * Focus and disabled states are derived from the base colors, for both the tint background and
   * the white text: focus through darkenColor, disabled through halveAlpha.
   */
  public static void applyPrimaryButtonStyle(ThemeColors themeColors, FancyButton fancyButton) {
    int backgroundColor = themeColors.getTintColor();
    int textColor = UiUtils.getColorCompat(themeColors.context, R.color.ujet_white);

    fancyButton.setBackgroundColor(backgroundColor);
    fancyButton.setFocusBackgroundColor(darkenColor(backgroundColor));
    fancyButton.setDisabledBackgroundColor(halveAlpha(backgroundColor));

    fancyButton.setTextColor(textColor);
    fancyButton.setFocusTextColor(darkenColor(textColor));
    fancyButton.setDisabledTextColor(halveAlpha(textColor));

    fancyButton.setBorderWidth(0);
    //noinspection NumericCastThatLosesPrecision
    fancyButton.setRadius((int) themeColors.getButtonRadius());
    fancyButton.setCustomTypeFace(themeColors.getTypeface());
  }

  public static void applyRemoteLinkColor(@NonNull ThemeColors themeColors, @NonNull TextView view) {
    boolean isDarkMode = themeColors.isDarkMode();
    // Links share the remote message text color, switched by dark mode.
    int textColor = isDarkMode ? R.color.ujet_chat_remote_message_text_color_dark : R.color.ujet_chat_remote_message_text_color;
    view.setLinkTextColor(UiUtils.getColorCompat(themeColors.context, textColor));
  }

  public static void applyRemoteMessageTextColor(@NonNull ThemeColors themeColors, @NonNull TextView view) {
    boolean isDarkMode = themeColors.isDarkMode();
    int textColor = isDarkMode ? R.color.ujet_chat_remote_message_text_color_dark : R.color.ujet_chat_remote_message_text_color;
    view.setTextColor(UiUtils.getColorCompat(themeColors.context, textColor));
  }

  public static void applyLocalMessageTextColor(@NonNull ThemeColors themeColors, @NonNull TextView view) {
    boolean isDarkMode = themeColors.isDarkMode();
    int textColor = isDarkMode ? R.color.ujet_chat_local_message_text_color_dark : R.color.ujet_chat_local_message_text_color;
    view.setTextColor(UiUtils.getColorCompat(themeColors.context, textColor));
  }

  public static void applySecondaryTextColor(@NonNull ThemeColors themeColors, @NonNull TextView view) {
    boolean isDarkMode = themeColors.isDarkMode();
    // Dark mode uses the survey gray, not a dark variant of the secondary text color.
    int textColor = isDarkMode ? R.color.ujet_survey_gray : R.color.ujet_text_secondary_light;
    view.setTextColor(UiUtils.getColorCompat(themeColors.context, textColor));
  }

  public static void applyRemoteTextColor(@NonNull ThemeColors themeColors, @NonNull TextView view) {
    view.setTextColor(themeColors.getAlternateTextColor());
  }

  public static void applyTypeface(@NonNull ThemeColors themeColors, @NonNull TextView view) {
    final Typeface current = view.getTypeface();
    final Typeface ujetTypeface = themeColors.getTypeface();

    // The existing typeface's style, such as bold or italic, is kept while the family changes to
    // the theme typeface.
    if (current != null) {
      view.setTypeface(ujetTypeface, view.getTypeface().getStyle());
    } else {
      view.setTypeface(ujetTypeface);
    }
  }

  public static void applyEditTextColors(@NonNull ThemeColors themeColors, @NonNull EditText view) {
    view.setTextColor(themeColors.getTextPrimaryColor());
    view.setHintTextColor(themeColors.getHintTextColor());

    ColorStateList tint = ColorStateList.valueOf(themeColors.getTintColor());
    view.setBackgroundTintList(tint);
  }

  /**
   * Differs from applyEditTextColors only in using the alternate text color.
   */
  public static void applyEditTextAltColors(@NonNull ThemeColors themeColors, @NonNull EditText view) {
    view.setTextColor(themeColors.getAlternateTextColor());
    view.setHintTextColor(themeColors.getHintTextColor());

    ColorStateList tint = ColorStateList.valueOf(themeColors.getTintColor());
    view.setBackgroundTintList(tint);
  }

  /**
   * Unlike the primary style, focus keeps the same background, no disabled background is set, and
   * the tint color is used for the text.
   */
  public static void applySecondaryButtonStyle(ThemeColors themeColors, FancyButton fancyButton) {
    int backgroundColor = themeColors.getButtonBackgroundColor();
    int tintColor;

    fancyButton.setBackgroundColor(backgroundColor);
    fancyButton.setFocusBackgroundColor(backgroundColor);

    tintColor = themeColors.getTintColor();

    fancyButton.setTextColor(tintColor);
    fancyButton.setFocusTextColor(darkenColor(tintColor));
    fancyButton.setDisabledTextColor(halveAlpha(tintColor));

    fancyButton.setBorderWidth(0);
    //noinspection NumericCastThatLosesPrecision
    fancyButton.setRadius((int) themeColors.getButtonRadius());
  }

  public static int darkenColor(int backgroundColor) {
    // Pure black cannot be darkened by subtraction, so its alpha is halved instead: 0x80000000
    // becomes 0x40000000. The check ignores alpha by forcing it to 0xFF.
    if (ColorUtils.setAlphaComponent(backgroundColor, 0xFF) == Color.BLACK) {
      return ColorUtils.setAlphaComponent(backgroundColor, (int) (Color.alpha(backgroundColor) * 0.50f));
    }

    // Otherwise each RGB channel drops by 25, clamped at 0, and alpha is kept: 0xFF3366CC becomes
    // 0xFF1A4DB3.
    return Color.argb(
        Color.alpha(backgroundColor),
        Math.max(0, Color.red(backgroundColor) - 25),
        Math.max(0, Color.green(backgroundColor) - 25),
        Math.max(0, Color.blue(backgroundColor) - 25));
  }

  public static int halveAlpha(int color) {
    // Integer division rounds down: alpha 255 gives 127, and alpha 1 gives 0.
    return ColorUtils.setAlphaComponent(
        color,
        Color.alpha(color) / 2);
  }

  public static void applyImageButtonTint(@NonNull ThemeColors themeColors, @NonNull ImageButton imageButton) {
    int defaultColor = themeColors.getIconColor();
    // ColorStateList takes the first matching state set, and the empty set matches anything, so
    // the disabled entry must come first. Disabled icons use alpha 76 of 255, about 30 percent.
    final ColorStateList tintColor = new ColorStateList(
        new int[][]{
            new int[]{-android.R.attr.state_enabled}, // disabled
            new int[]{} // enabled
        },
        new int[]{
            ColorUtils.setAlphaComponent(defaultColor, 76),
            defaultColor
        }
    );
    imageButton.setImageTintList(tintColor);
    imageButton.setBackgroundColor(themeColors.getIconBackgroundColor());
  }

  public static void applyPickerStyle(ThemeColors theme, Picker picker) {
    boolean isDarkMode = theme.isDarkMode();
    // Centered picker text uses a highlight color in dark mode and the primary light text color
    // otherwise; text off center uses the hint color.
    @ColorRes int textPickerColorRes = isDarkMode ? R.color.ujet_picker_highlighted_color_dark : R.color.ujet_text_primary_light;

    int color = UiUtils.getColorCompat(theme.context, textPickerColorRes);
    picker.setColorTextCenter(color);
    picker.setColorTextNoCenter(theme.getHintTextColor());
    picker.setSeparatorColor(theme.getSeparatorColor());
    picker.setTypeFace(theme.getTypeface());
  }

  public static void applyInvertedButtonStyle(ThemeColors themeColors, FancyButton fancyButton) {
    // Alternate between tint and background colors
    int backgroundColor = themeColors.getButtonBackgroundColor();
    int tintColor = themeColors.getTintColor();

    // Focus swaps the roles: the background becomes the tint color and the text becomes the
    // background color.
    fancyButton.setBackgroundColor(backgroundColor);
    fancyButton.setFocusBackgroundColor(tintColor);

    fancyButton.setTextColor(tintColor);
    fancyButton.setFocusTextColor(backgroundColor);
    fancyButton.setDisabledTextColor(halveAlpha(tintColor));

    //noinspection NumericCastThatLosesPrecision
    fancyButton.setRadius((int) themeColors.getButtonRadius());

    // The border is 2dp converted to pixels and truncated: density 1.5 gives 3 px, and 2.625 gives
    // 5 px.
    fancyButton.setBorderWidth((int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 2, themeColors.context.getResources().getDisplayMetrics()));
    fancyButton.setBorderColor(tintColor);
    fancyButton.setFocusBorderColor(tintColor);
    fancyButton.setDisabledBorderColor(halveAlpha(tintColor));
  }

  public static void applyMaterialButtonStyle(ThemeColors themeColors, MaterialButton materialButton) {
    // Typeface
    Typeface typeface = themeColors.getTypeface();
    materialButton.setTypeface(typeface);
    // Stroke color
    materialButton.setStrokeColor(ColorStateList.valueOf(themeColors.getTintColor()));
    // Text color
    final ColorStateList textColors = new ColorStateList(
        new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
        new int[]{UiUtils.getColorCompat(themeColors.context, R.color.ujet_white), themeColors.getTextPrimaryColor()}
    );
    materialButton.setTextColor(textColors);
    // Background color
    final boolean isDarkMode = themeColors.isDarkMode();
    int darkBackgroundColor = UiUtils.getColorCompat(themeColors.context, R.color.ujet_chat_message_background_dark);
    int lightBackgroundColor = themeColors.getTintColorWithAlpha(10);
    int backgroundColor = isDarkMode ? darkBackgroundColor : lightBackgroundColor;
    // As in applyImageButtonTint, the pressed entry must come before the empty set. Pressed shows
    // the tint color; otherwise the button shows the dark message background in dark mode or the
    // tint at alpha 10 in light mode.
    final ColorStateList backgroundColors = new ColorStateList(
        new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
        new int[]{themeColors.getTintColor(), backgroundColor}
    );
    materialButton.setBackgroundTintList(backgroundColors);
    // Ripple color
    final ColorStateList ripple = ColorStateList.valueOf(themeColors.getTintColor());
    materialButton.setRippleColor(ripple);
  }

  public static void applyOutlinedButtonStyle(ThemeColors themeColors, MaterialButton materialButton) {
    // Typeface
    Typeface typeface = themeColors.getTypeface();
    materialButton.setTypeface(typeface);
    // Text color
    final ColorStateList textColors = new ColorStateList(
        new int[][]{new int[]{-android.R.attr.state_enabled},
            new int[]{android.R.attr.state_pressed},
            new int[]{}},
        new int[]{themeColors.getDisabledTextColor(),
            themeColors.getTextPrimaryColor(),
            themeColors.getTextPrimaryColor()}
    );
    // Disabled is checked before pressed, so a disabled button shows the disabled color even while
    // pressed; pressed and default share the primary text color.
    materialButton.setTextColor(textColors);
    // Background color
    materialButton.setBackgroundColor(UiUtils.getColorCompat(themeColors.context, R.color.ujet_white));
    // Stroke color
    final ColorStateList strokeColors = new ColorStateList(
        new int[][]{new int[]{-android.R.attr.state_enabled},
            new int[]{android.R.attr.state_pressed},
            new int[]{}},
        new int[]{themeColors.getTintColorWithAlpha(76),
            ColorUtils.blendARGB(themeColors.getTintColor(), Color.WHITE, 0.2f),
            ColorUtils.blendARGB(themeColors.getTintColor(), Color.WHITE, 0.2f)}
    );
    // Enabled strokes blend the tint 20 percent toward white, and disabled strokes use the tint at
    // alpha 76; the same list also tints the icon.
    materialButton.setStrokeColor(strokeColors);
    // Ripple color
    final ColorStateList ripple = ColorStateList.valueOf(themeColors.getTintColor());
    materialButton.setRippleColor(ripple);
    materialButton.setIconTint(strokeColors);
  }

  public static void applyFragmentBackground(ThemeColors themeColors, View view) {
    Context context = view.getContext();
    Drawable wrappedDrawable = context.getResources()
        .getDrawable(R.drawable.ujet_fragment_background);
    // Returns without changing the view when the drawable cannot be loaded.
    if (wrappedDrawable == null) {
      return;
    }
    if (wrappedDrawable instanceof LayerDrawable) {
      LayerDrawable layerDrawable = (LayerDrawable) wrappedDrawable;
      // With two or more layers, layer 0 gets the background color and layer 1 the secondary one,
      // and further layers are untouched. A single layer gets only the background color, and a
      // drawable with no layers is recolored directly.
      if (layerDrawable.getNumberOfLayers() > 1) {
        setDrawableColor(layerDrawable.getDrawable(0), themeColors.getBackgroundColor());
        setDrawableColor(layerDrawable.getDrawable(1), themeColors.getSecondaryBackgroundColor());
      } else if (layerDrawable.getNumberOfLayers() > 0) {
        setDrawableColor(layerDrawable.getDrawable(0), themeColors.getBackgroundColor());
      }
    } else {
      setDrawableColor(wrappedDrawable, themeColors.getBackgroundColor());
    }

    // Padding is read before setBackground because a background with its own padding replaces the
    // view's padding; it is restored right after.
    int left = view.getPaddingLeft();
    int right = view.getPaddingRight();
    int bottom = view.getPaddingBottom();
    int top = view.getPaddingTop();
    view.setBackground(wrappedDrawable);
    view.setPadding(left, top, right, bottom);
  }

  public static void applyBackgroundColor(ThemeColors themeColors, View view) {
    // Replaces any existing background with a plain color, unlike applyFragmentBackground, which
    // recolors a drawable resource.
    ColorDrawable colorDrawable = new ColorDrawable(themeColors.getBackgroundColor());
    view.setBackground(colorDrawable);
  }

  public static void setDrawableColor(@NonNull Drawable wrappedDrawable, @ColorInt int color) {
    // Drawable types other than ShapeDrawable, GradientDrawable and ColorDrawable are left
    // unchanged, with no error.
    if (wrappedDrawable instanceof ShapeDrawable) {
      ((ShapeDrawable) wrappedDrawable).getPaint().setColor(color);
    } else if (wrappedDrawable instanceof GradientDrawable) {
      ((GradientDrawable) wrappedDrawable).setColor(color);
    } else if (wrappedDrawable instanceof ColorDrawable) {
      ((ColorDrawable) wrappedDrawable).setColor(color);
    }
  }
}
