/*
 * Holds the Picker's items, selected index and selected-row text colour, set through the public
 * Builder fields. A null items list becomes a new empty list, and a non-null list is kept as the
 * same object, not copied. The index is not range-checked here, since Picker clamps it.
 */
package co.lorbemex.android.libs.picker;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * What a Picker shows: its items, the selected index and the text colour.
 */
public final class PickerSettings {
    public final List<String> items;
    public final int selectedIndex;
    public final int textColor;

    private PickerSettings(Builder builder) {
        items = builder.items != null ? builder.items : new ArrayList<>();
        selectedIndex = builder.selectedIndex;
        textColor = builder.textColor;
    }

    public static final class Builder {
        public List<String> items;
        public int selectedIndex;
        public int textColor = Color.BLACK;

        public PickerSettings build() {
            return new PickerSettings(this);
        }
    }
}
