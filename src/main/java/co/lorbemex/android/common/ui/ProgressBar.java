/*
 * A platform progress bar fixed to the default progress bar style and to indeterminate mode.
 */
package co.lorbemex.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The SDK's indeterminate progress indicator.
 */
public class ProgressBar extends android.widget.ProgressBar {
    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        // Both constructors pass through here, so each instance gets this style attribute.
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
