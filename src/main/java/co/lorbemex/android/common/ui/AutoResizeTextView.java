package co.lorbemex.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * A text view whose text size shrinks (12sp to its set size) so the text fits its bounds.
 */
public class AutoResizeTextView extends AppCompatTextView {
    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int maxSize = Math.max(13, Math.round(getTextSize() / getResources().getDisplayMetrics().scaledDensity));
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 12, maxSize, 1, TypedValue.COMPLEX_UNIT_SP);
    }
}
