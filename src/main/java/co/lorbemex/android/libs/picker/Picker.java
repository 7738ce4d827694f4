/*
 * Shows PickerSettings items as a vertical stack of centred text rows, with a one-pixel separator
 * between rows. Every change to settings, colours, typeface or selection rebuilds all rows from
 * scratch. The selected row is bold in colorTextCenter and the rest are normal in
 * colorTextNoCenter. setSettings replaces colorTextCenter with the settings' textColor, so call
 * setColorTextCenter after it or the custom colour is lost.
 */
package co.lorbemex.android.libs.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * A vertical list of choices, one row each, separated by lines. The selected row is drawn in the
 * centre colour, the others in the no-centre colour; a tap selects the row and reports the click.
 */
public class Picker extends LinearLayout {

    public interface OnClickItemPickerListener {
        void onItemSelected(int index);

        void onItemClicked(int index, String item);
    }

    @Nullable
    private OnClickItemPickerListener listener;
    private PickerSettings settings = new PickerSettings.Builder().build();
    private int selectedIndex;
    private int colorTextCenter = Color.BLACK;
    private int colorTextNoCenter = Color.GRAY;
    private int separatorColor = Color.LTGRAY;
    @Nullable
    private Typeface typeface;

    public Picker(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public Picker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnClickItemPickerListener(@Nullable OnClickItemPickerListener listener) {
        this.listener = listener;
    }

    public void setSettings(PickerSettings settings) {
        this.settings = settings;
        colorTextCenter = settings.textColor;
        // Clamps the index into the item range: with 3 items, 7 becomes 2 and -1 becomes 0; an
        // empty list gives 0.
        selectedIndex = settings.items.isEmpty() ? 0 : Math.max(0, Math.min(settings.selectedIndex, settings.items.size() - 1));
        render();
        // An empty list reports no selection, since index 0 would name no row.
        if (listener != null && !settings.items.isEmpty()) {
            listener.onItemSelected(selectedIndex);
        }
    }

    public void setColorTextCenter(int color) {
        colorTextCenter = color;
        render();
    }

    public void setColorTextNoCenter(int color) {
        colorTextNoCenter = color;
        render();
    }

    public void setSeparatorColor(int color) {
        separatorColor = color;
        render();
    }

    public void setTypeFace(@Nullable Typeface typeface) {
        this.typeface = typeface;
        render();
    }

    private void render() {
        // Views added to this layout from anywhere else are dropped here too.
        removeAllViews();
        // Converts 12 dp to pixels, for example 24 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < settings.items.size(); i++) {
            // Separators go only before rows after the first, so n items give n-1 separators.
            if (i > 0) {
                View separator = new View(getContext());
                separator.setBackgroundColor(separatorColor);
                addView(separator, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
            // These copies are fixed per row so the click lambda reports this row's own index and
            // text.
            final int index = i;
            final String item = settings.items.get(i);
            TextView row = new TextView(getContext());
            row.setText(item);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(i == selectedIndex ? colorTextCenter : colorTextNoCenter);
            if (typeface != null) {
                row.setTypeface(typeface, i == selectedIndex ? Typeface.BOLD : Typeface.NORMAL);
            } else {
                row.setTypeface(null, i == selectedIndex ? Typeface.BOLD : Typeface.NORMAL);
            }
            row.setOnClickListener(v -> {
                selectedIndex = index;
                // Redraws before notifying, so the listener sees the new highlight already drawn;
                // the row whose handler is running is replaced.
                render();
                // onItemSelected always fires before onItemClicked.
                if (listener != null) {
                    listener.onItemSelected(index);
                    listener.onItemClicked(index, item);
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
