/*
 * Resolves theme colors, dimensions, drawables and a typeface for the UI from two styled attribute
 * arrays, one for light mode and one for dark. isDarkMode is evaluated on every call and requires
 * both system night mode and the config's dark-mode switch. getActiveAttributes then picks the
 * matching array. Values the theme omits fall back to fixed color or dimension resources. Many
 * getters near the end only delegate to earlier ones, so they share that mode logic.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import java.lang.ref.WeakReference;

/**
 * Resolves theme colors and attributes, taking dark mode into account.
 */
@SuppressWarnings("WeakerAccess")
public final class ThemeColors {

  /**
   * Set to the application context in the constructor, so an instance does not keep an Activity
   * reachable.
   */
  public Context context;
  /**
   * Supplies the base style resource used by resolveStyle and the dark-mode switch checked by
   * isDarkMode.
   */
  public final UjetConfig attrs;
  /**
   * Both arrays are indexed by R.styleable.UjetAttrs_* entries; which one is read is decided again
   * on each getter call.
   */
  public final TypedArray lightValues;
  public final TypedArray darkValues;
  /**
   * Weak, so a stored instance can still be garbage collected.
   */
  public static WeakReference<ThemeColors> instanceRef;

  public static int resolveStyle(@NonNull Context context, @NonNull String styleName,
                                 @NonNull UjetConfig attrs) {
    final Resources res = context.getResources();
    final String packageName = context.getPackageName();
    final int defStyleRes = attrs.styleRes;
    // getResourceName yields the full "package:type/entry" name. With styleName "Dialog" and a
    // base entry "Base", the lookup is for "...style/Base.Dialog".
    final String styleResName = res.getResourceName(defStyleRes);
    final String styleNameRes = String.format("%s.%s", styleResName, styleName);
    final int id = res.getIdentifier(styleNameRes, "style", packageName);
    // getIdentifier returns 0 when no such style exists, and the base style is returned instead.
    return id != 0 ? id : defStyleRes;
  }

  /**
   * Returns true if the dark mode feature is enabled AND the specified context is set to night mode,
   * otherwise false.
   */
  public final boolean isDarkMode() {
    // Night mode alone is not enough; the config must also enable dark mode. Otherwise every
    // getter uses the light values.
    return (context.getResources().getConfiguration().uiMode
        & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        && this.attrs.isDarkModeEnabled();
  }

  /**
   * Convenience getter to use the darkValues against {@link #getPrimaryColor()}.
   *
   * @return the color of ujet_colorPrimary in dark-mode, or
   * {@link #getPrimaryColor()} if not in dark-mode.
   */
  public final int getPrimaryColorThemed() {
    // getPrimaryColor already reads darkValues in dark mode, so the two methods differ only in the
    // fallback color used when the theme leaves colorPrimary unset.
    return isDarkMode() ? darkValues.getColor(R.styleable.UjetAttrs_ujet_colorPrimary,
        UiUtils.getColorCompat(context, R.color.ujet_channel_border_color_dark)) : getPrimaryColor();
  }

  public final int getPrimaryColor() {
    return getActiveAttributes().getColor(R.styleable.UjetAttrs_ujet_colorPrimary,
        UiUtils.getColorCompat(context, R.color.ujet_primary));
  }

  public final int getPrimaryDarkColor() {
    return getActiveAttributes().getColor(R.styleable.UjetAttrs_ujet_colorPrimaryDark,
        UiUtils.getColorCompat(context, R.color.ujet_primary_dark));
  }

  public final int getTextSecondaryColorAttr() {
    return getActiveAttributes().getColor(R.styleable.UjetAttrs_ujet_colorText,
        UiUtils.getColorCompat(context, R.color.ujet_text_secondary_light));
  }

  public final Drawable getDefaultAvatar() {
    TypedArray values = getActiveAttributes();
    Drawable drawable = null;
    try {
      // A missing attribute yields null; a reference to an absent resource throws
      // NotFoundException, which also ends as null.
      drawable = values.getDrawable(R.styleable.UjetAttrs_ujet_defaultAvatar);
    } catch (Resources.NotFoundException e) {
      // No default avatar available.
    }
    return drawable;
  }

  public final int getWindowBackgroundColor() {
    // Dark mode reads a separate dark attribute, still from the dark array, and falls back to a
    // dark picker color instead of white.
    return isDarkMode()
            ? getActiveAttributes().getColor(R.styleable.UjetAttrs_ujet_colorWindowBackgroundDark,
            UiUtils.getColorCompat(context, R.color.ujet_picker_background_color_dark))
            : getActiveAttributes().getColor(R.styleable.UjetAttrs_ujet_colorWindowBackground,
                    UiUtils.getColorCompat(context, R.color.ujet_white));
  }

  /**
   * Resolves exactly as getWindowBackgroundColor does.
   */
  public final int getDialogBackgroundColor() {
    return isDarkMode()
            ? getActiveAttributes().getColor(R.styleable.UjetAttrs_ujet_colorWindowBackgroundDark,
            UiUtils.getColorCompat(context, R.color.ujet_picker_background_color_dark))
            : getActiveAttributes().getColor(R.styleable.UjetAttrs_ujet_colorWindowBackground,
                    UiUtils.getColorCompat(context, R.color.ujet_white));
  }

  public final int getBackgroundColor() {
    return isDarkMode()
            ? getActiveAttributes().getColor(R.styleable.UjetAttrs_ujet_colorBackgroundDark,
            UiUtils.getColorCompat(context, R.color.ujet_background_overlay_color_dark))
            : getActiveAttributes().getColor(R.styleable.UjetAttrs_ujet_colorBackground,
            (getPrimaryColor() & 0x00FFFFFF) - 0x78000000);
  }

  public ThemeColors(@NonNull Context context, @NonNull UjetConfig attrs,
                     @NonNull TypedArray lightValues, @NonNull TypedArray darkValues) {
    this.context = context.getApplicationContext();
    this.attrs = attrs;
    this.lightValues = lightValues;
    this.darkValues = darkValues;
  }

  public final int getTextSecondaryColor() {
    // Text colors here come from fixed resources chosen by mode, not from the theme arrays.
    return UiUtils.getColorCompat(context, isDarkMode() ? R.color.ujet_text_secondary_dark : R.color.ujet_text_secondary_light);
  }

  public final int getTextTertiaryColor() {
    return UiUtils.getColorCompat(context, isDarkMode() ? R.color.ujet_text_tertiary_dark : R.color.ujet_text_tertiary_light);
  }

  public final Typeface getTypeface() {
    // getString returns null when the theme sets no typeface, and that null is passed on to
    // loadTypeface.
    return UiUtils.loadTypeface(context, getActiveAttributes().getString(R.styleable.UjetAttrs_ujet_typeFace),
        null);
  }

  /**
   * Returns the TypedArray containing the resolved attribute values. The type of TypedArray depends
   * on the {@link #isDarkMode()}.
   */
  public final TypedArray getActiveAttributes() {
    // The single switch point between light and dark arrays for every attribute-based getter.
    return isDarkMode() ? darkValues : lightValues;
  }

  public final float getButtonRadius() {
    // TypedArray.getDimension returns pixels, and the resource fallback is likewise converted to
    // pixels.
    return getActiveAttributes().getDimension(R.styleable.UjetAttrs_ujet_buttonRadius,
        context.getResources().getDimension(R.dimen.ujet_button_radius));
  }

  /**
   * Returns the ujet_colorBackground of the theme, or the ujet_colorPrimary with the specified
   * alpha if no ujet_colorBackground is defined.
   */
  public final int getBackgroundWithAlpha(int alpha) {
    // setAlphaComponent replaces the alpha byte and accepts only 0 to 255. For example, 25 gives
    // about 10% opacity over the primary color.
    return getActiveAttributes().getColor(R.styleable.UjetAttrs_ujet_colorBackground,
        ColorUtils.setAlphaComponent(getPrimaryColor(), alpha));
  }

  public final int getLocalMessageBackground() {
      return isDarkMode() ? UiUtils.getColorCompat(context, R.color.ujet_chat_local_message_background_dark) : UiUtils.getColorCompat(context, R.color.ujet_chat_local_message_background);
  }

  public final int getMessageBackground() {
    return isDarkMode() ? UiUtils.getColorCompat(context, R.color.ujet_chat_message_background_dark)
            : UiUtils.getColorCompat(context, R.color.ujet_chat_message_background);
  }

  public final int getTextPrimaryColor() {
    return UiUtils.getColorCompat(context, isDarkMode() ? R.color.ujet_text_primary_dark : R.color.ujet_text_primary_light);
  }

  public final int getChatAccentColor() {
    // Light mode uses the background attribute, or the primary color at alpha 25 when that is
    // unset. Dark mode uses the primary color at full strength.
    return isDarkMode() ? getPrimaryColor() : getBackgroundWithAlpha(25);
  }

  public final int getQuickReplyStroke() {
    // Both the attribute index and the array depend on the mode, but the same stroke color serves
    // as the fallback in either mode.
    return getActiveAttributes().getColor(isDarkMode()
                            ? R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonStrokeDark
                            : R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonStroke,
                    UiUtils.getColorCompat(context, R.color.ujet_chat_quick_reply_buttons_stroke_color));
  }

  public final int getContrastColor() {
    return UiUtils.getColorCompat(context, isDarkMode() ? R.color.ujet_white : R.color.ujet_black);
  }

  public final int getRemoteAgentBorder() {
    // In light mode the border matches the theme's primary color; in dark mode it is a fixed
    // resource.
    return isDarkMode() ? UiUtils.getColorCompat(context, R.color.ujet_chat_remote_virtual_agent_message_border_dark)
            : getPrimaryColor();
  }


  public final int getChatMessageSurface() {
    return isDarkMode() ? UiUtils.getColorCompat(context, R.color.ujet_chat_message_background_dark)
            : UiUtils.getColorCompat(context, R.color.ujet_white);
  }

  public final int getDisabledText() {
    return isDarkMode() ? UiUtils.getColorCompat(context, R.color.ujet_text_tertiary_dark)
            : UiUtils.getColorCompat(context, R.color.ujet_disabled_text);
  }

  public final int getGrayColor() {
    return isDarkMode() ? UiUtils.getColorCompat(context, R.color.ujet_gray) : UiUtils.getColorCompat(context, R.color.ujet_gray_light);
  }

  public final int getChannelIconColor() {
    return isDarkMode() ? UiUtils.getColorCompat(context, R.color.ujet_channel_icon_color_dark)
            : UiUtils.getColorCompat(context, R.color.ujet_text_secondary_light);
  }

  public final int getPickerSeparatorColor() {
    return isDarkMode() ? UiUtils.getColorCompat(context, R.color.ujet_picker_separator_color_dark)
            : UiUtils.getColorCompat(context, R.color.ujet_disabled);
  }

  public final int getPickerDisabledColor() {
    return isDarkMode() ? UiUtils.getColorCompat(context, R.color.ujet_picker_disabled_color_dark)
            : UiUtils.getColorCompat(context, R.color.ujet_disabled);
  }

  public final int getSurfaceColor() {
    return isDarkMode() ? UiUtils.getColorCompat(context, R.color.ujet_background_color_dark) : UiUtils.getColorCompat(context, R.color.ujet_white);
  }

  public final int getSurveyGray() {
    return isDarkMode() ? UiUtils.getColorCompat(context, R.color.ujet_survey_gray_dark)
            : UiUtils.getColorCompat(context, R.color.ujet_survey_gray);
  }

  public final int getSurveyStarsGray() {
    return isDarkMode() ? UiUtils.getColorCompat(context, R.color.ujet_survey_gray_dark)
            : UiUtils.getColorCompat(context, R.color.ujet_survey_stars_gray);
  }

  public final int getDisabledTextMask() {
    return isDarkMode() ? UiUtils.getColorCompat(context, R.color.ujet_text_tertiary_dark)
            : UiUtils.getColorCompat(context, R.color.ujet_disabled_text_mask);
  }

  /**
   * From here through getTextColor each getter only delegates, so changing the target getter
   * changes these too.
   */
  public final int getTintColor() {
    return getPrimaryColor();
  }

  public final int getTintColorWithAlpha(int alpha) {
    return ColorUtils.setAlphaComponent(getTintColor(), alpha);
  }

  public final int getHintTextColor() {
    return getTextTertiaryColor();
  }

  public final int getAlternateTextColor() {
    return getTextSecondaryColorAttr();
  }

  public final int getButtonBackgroundColor() {
    return getSurfaceColor();
  }

  public final int getSecondaryBackgroundColor() {
    return getWindowBackgroundColor();
  }

  public final int getIconColor() {
    return getChannelIconColor();
  }

  public final int getIconBackgroundColor() {
    return getSurfaceColor();
  }

  public final int getSeparatorColor() {
    return getPickerSeparatorColor();
  }

  public final int getDisabledTextColor() {
    return getDisabledText();
  }

  public final TypedArray getStyledAttributes() {
    return getActiveAttributes();
  }

  public final int getTextColor() {
    return getTextSecondaryColorAttr();
  }

  /**
   * The theme's company logo, or null when it sets none.
   */
  public final Drawable getLogo() {
    // As with the default avatar, an unset logo or a missing resource both yield null.
    try {
      return getActiveAttributes().getDrawable(R.styleable.UjetAttrs_ujet_companyLogo);
    } catch (Resources.NotFoundException e) {
      return null;
    }
  }
}
