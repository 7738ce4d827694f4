/*
 * Builds the exit dialog from the settings held in BaseDialog: title, message, size, gravity,
 * flags, custom layout or view, and cancel behaviour. Before the dialog exists, it pushes the
 * title, message and custom view into the fragment and styles the content container. Only then is
 * the container wrapped in a title-less, transparent full-screen Dialog. The fragment's fields are
 * changed as a side effect, so create must run after the builder values are set.
 */
package co.lorbemex.android;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class ExitDialogFactory extends BaseDialog {

    public ExitDialogFactory(@NonNull BaseDialogFragment fragment,
                             @NonNull ThemeColors settings) {
        super(fragment, settings);
    }

    @Override
    public final Dialog create() {
        Resources res = fragment.getResources();

        ViewGroup customViewContainer = container.findViewById(R.id.custom_view_container);

        // The fragment needs the container, title and message in place before updateTitle and
        // updateMessage can render them.
        fragment.customViewContainer = customViewContainer;
        fragment.title = title;
        fragment.updateTitle();
        fragment.message = message;
        fragment.updateMessage();

        LinearLayout windowContainer = container.findViewById(R.id.content_view_container);
        // The rounded window background takes its color and corner radius from the theme settings.
        Drawable windowDrawable = UiUtils.createRoundRectDrawable(
                settings.getWindowBackgroundColor(),
                UiUtils.getColorCompat(settings.context, R.color.ujet_white),
                0,
                settings.getButtonRadius());
        windowContainer.setBackground(windowDrawable);
        LinearLayout.LayoutParams windowParams = (LinearLayout.LayoutParams)windowContainer.getLayoutParams();
        windowParams.width = width;
        windowParams.height = height;
        windowParams.gravity = gravity;

        // An edge margin is added only for top or bottom gravity, and only when the height is not
        // MATCH_PARENT.
        if (gravity == Gravity.BOTTOM && height != ViewGroup.LayoutParams.MATCH_PARENT) {
            windowParams.bottomMargin = (int)res.getDimension(R.dimen.ujet_margin);
        } else if (gravity == Gravity.TOP && height != ViewGroup.LayoutParams.MATCH_PARENT) {
            windowParams.topMargin = (int)res.getDimension(R.dimen.ujet_margin);
        }

        // With any positive flags, the exit view is shown and a top margin is set whatever the
        // gravity, overriding the rule above. For example, gravity BOTTOM with flags 1 gets both a
        // bottom and a top margin.
        if (flags > 0) {
            fragment.flags = flags;
            windowParams.topMargin = (int)res.getDimension(R.dimen.ujet_margin);
            container.findViewById(R.id.exit).setVisibility(View.VISIBLE);
        } else {
            container.findViewById(R.id.exit).setVisibility(View.GONE);
        }

        // Replace the fragment's current custom view with the inflated layout or the given view
        if (layoutRes != 0) {
            // Inflated with attachToRoot false so that the parent's layout params apply while the
            // view is added explicitly below.
            View contentView = LayoutInflater
                    .from(fragment.getActivity())
                    .inflate(layoutRes, customViewContainer, false);
            if (fragment.contentView != null) {
                fragment.customViewContainer.removeView(fragment.contentView);
            }
            fragment.contentView = contentView;
            fragment.customViewContainer.addView(contentView);
        } else if (this.contentView != null) {
            if (fragment.contentView != null) {
                fragment.customViewContainer.removeView(fragment.contentView);
            }
            fragment.contentView = this.contentView;
            fragment.customViewContainer.addView(this.contentView);
        }

        Dialog dialog = new Dialog(fragment.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelableFlag);
        // The back key cancels the dialog only when cancelableFlag is true.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContentView(container);
        Window window = dialog.getWindow();

        // When the activity's window shows over the lock screen, the dialog window gets the
        // explicit display size in pixels from UiUtils; otherwise it uses MATCH_PARENT in both
        // directions.
        if ((fragment.getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) > 0) {
            DisplayMetrics metrics = UiUtils.getDisplayMetrics2(fragment.getActivity());
            window.setLayout(metrics.widthPixels, metrics.heightPixels);
        } else {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        window.setBackgroundDrawableResource(android.R.drawable.screen_background_dark_transparent);

        return dialog;
    }
}
