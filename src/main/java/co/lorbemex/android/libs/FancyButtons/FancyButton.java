/*
 * A button whose background and text colours are rebuilt from stored fields whenever a setter
 * changes one of them. Colour, border and radius setters call updateBackground, which builds a
 * StateListDrawable of rounded GradientDrawables. Text colour setters call updateTextColor, which
 * builds a ColorStateList with the same state order. Until a setter runs, the theme's own
 * background and text colour stay. setIndicatorVisible swaps the label for an ellipsis and later
 * puts it back.
 */
package co.lorbemex.android.libs.FancyButtons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * A button with a rounded, bordered background and its own colours for the normal, focused/pressed
 * and disabled states. While the busy indicator is visible the label reads "…".
 */
public class FancyButton extends AppCompatButton {
    /**
     * Defaults: transparent backgrounds and borders, black text and grey disabled text.
     */
    private int backgroundColor = Color.TRANSPARENT;
    private int focusBackgroundColor = Color.TRANSPARENT;
    private int disabledBackgroundColor = Color.TRANSPARENT;
    private int textColor = Color.BLACK;
    private int focusTextColor = Color.BLACK;
    private int disabledTextColor = Color.GRAY;
    private int borderColor = Color.TRANSPARENT;
    private int focusBorderColor = Color.TRANSPARENT;
    private int disabledBorderColor = Color.TRANSPARENT;
    private int borderWidth;
    private int radius;
    /**
     * Holds the text that the indicator replaced; it is non-null exactly while the indicator
     * shows.
     */
    @Nullable
    private CharSequence label;

    public FancyButton(Context context) {
        super(context);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FancyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overriding the platform method makes a plain colour call set only the normal state, and
        // the new state list replaces any earlier background.
        backgroundColor = color;
        updateBackground();
    }

    public void setFocusBackgroundColor(int color) {
        focusBackgroundColor = color;
        updateBackground();
    }

    public void setDisabledBackgroundColor(int color) {
        disabledBackgroundColor = color;
        updateBackground();
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        updateTextColor();
    }

    public void setFocusTextColor(int color) {
        focusTextColor = color;
        updateTextColor();
    }

    public void setDisabledTextColor(int color) {
        disabledTextColor = color;
        updateTextColor();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        updateBackground();
    }

    public void setFocusBorderColor(int color) {
        focusBorderColor = color;
        updateBackground();
    }

    public void setDisabledBorderColor(int color) {
        disabledBorderColor = color;
        updateBackground();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        updateBackground();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        updateBackground();
    }

    public void setCustomTypeFace(@Nullable Typeface typeface) {
        setTypeface(typeface);
    }

    public void setIndicatorVisible(boolean visible) {
        // The null checks make repeated calls harmless: a second show does not save "…" as the
        // label, and a hide with nothing saved leaves the text alone; text set while the indicator
        // shows is replaced by the saved label.
        if (visible && label == null) {
            label = getText();
            setText("…");
        } else if (!visible && label != null) {
            setText(label);
            label = null;
        }
    }

    public boolean isIndicatorVisible() {
        return label != null;
    }

    private void updateTextColor() {
        // The first matching state wins, so disabled beats pressed, pressed and focused beat the
        // default, and the empty set last matches everything; pressed and focused share one
        // colour.
        super.setTextColor(new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed},
                        {android.R.attr.state_focused}, {}},
                new int[]{disabledTextColor, focusTextColor, focusTextColor, textColor}));
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        // Same state order as the text colours, so background and text switch together.
        states.addState(new int[]{-android.R.attr.state_enabled}, shape(disabledBackgroundColor, disabledBorderColor));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(focusBackgroundColor, focusBorderColor));
        states.addState(new int[]{android.R.attr.state_focused}, shape(focusBackgroundColor, focusBorderColor));
        states.addState(new int[]{}, shape(backgroundColor, borderColor));
        setBackground(states);
    }

    /**
     * Each state gets its own drawable; the radius and border width apply to all of them.
     */
    private GradientDrawable shape(int color, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        // With a border width of 0 or less no stroke is drawn, so the border colours have no
        // effect.
        if (borderWidth > 0) {
            drawable.setStroke(borderWidth, strokeColor);
        }
        return drawable;
    }
}
