package co.lorbemex.android;

import androidx.core.util.Preconditions;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class BaseDialog {

    public final BaseDialogFragment fragment;
    public final ThemeColors settings;
    public int layoutRes;
    public String title;
    public String message;
    public int height;

    public int width;
    public int gravity = 0;
    public boolean cancelableFlag = false;
    public boolean canceledOnTouchOutside = false;
    /**
     * Bit 0x1 set means cancelable. setCancelable(true) also clears 0x2, and setCancelable(false)
     * leaves 0x2 as it is. cancelableFlag is separate and is not changed by setCancelable.
     */
    public int flags = 1;

    public View contentView;
    public ViewGroup container;


    public BaseDialog(@NonNull BaseDialogFragment fragment,
                      @NonNull ThemeColors settings) {
        this.fragment = Preconditions.checkNotNull(fragment);
        this.settings = Preconditions.checkNotNull(settings);

        this.height = fragment.getRequestCode();
        // Screen width minus the outside margin. The fragment must already be attached to an
        // activity when this runs.
        this.width = UiUtils.getDisplayMetrics2(fragment.getActivity()).widthPixels -
                (int) fragment.getActivity().getResources().getDimension(R.dimen.ujet_dialog_outside_margin);
        // Inflated with no parent, so the root's layout params are not applied until it is added
        // to a container.
        this.container = (ViewGroup) LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.ujet_base_dialog, null);
    }

    public abstract Dialog create();

    /**
     * Strings are resolved from resources at call time. Setters return this for chaining.
     */
    public final BaseDialog setMessage(int resId) {
        String text = fragment.getActivity().getResources().getString(resId);
        message = text;
        return this;
    }

    @SuppressWarnings("unused")
    public final BaseDialog setCancelable(boolean cancelable) {
        if (cancelable) {
            flags |= 1;
            flags &= ~2;
        } else {
            flags &= ~1;
        }
        return this;
    }

    public final BaseDialog setTitle(int resId) {
        String text = fragment.getActivity().getResources().getString(resId);
        title = text;
        return this;
    }

    public final BaseDialog setTitle(String text) {
        title = text;
        return this;
    }

    public final BaseDialog setView(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public final BaseDialog withRequestCode(int height) {
        this.height = height;
        return this;
    }

    public final BaseDialog setStyle(int gravity) {
        this.gravity = gravity;
        return this;
    }
}
