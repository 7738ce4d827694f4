package co.lorbemex.android;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the SDK's dialogs. A dialog is built with the builder from getBaseDialog, which puts the
 * dialog's own layout into the base dialog (ujet_base_dialog) and hands back the title, message,
 * exit flags and content view it set; the base shows title and message, wires the exit button and
 * turns a cancel into onCancel().
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Nullable
    public String title;
    @Nullable
    public String message;
    /**
     * Bit 0x1: the exit button closes the whole host activity instead of only this dialog.
     */
    public int flags;
    @Nullable
    public View contentView;
    @Nullable
    public ViewGroup customViewContainer;

    /**
     * The height the builder gives the dialog window unless withRequestCode sets another.
     */
    public int getDefaultRequestCode() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @NonNull
    public BaseDialog getBaseDialog() {
        return new ExitDialogFactory(this, getUjetTheme());
    }

    @NonNull
    public ThemeColors getUjetTheme() {
        return ServiceLocator.getThemeAttributes(requireActivity());
    }

    @NonNull
    public UjetApiClient apiManager() {
        return ServiceLocator.getApiManager(requireContext());
    }

    @Nullable
    public String getDialogMessage() {
        return message;
    }

    public void setDialogMessage(@Nullable String message) {
        this.message = message;
    }

    public void refreshMessage() {
        updateMessage();
    }

    public void updateTitle() {
        showText(R.id.dialog_title, title);
    }

    public void updateMessage() {
        showText(R.id.dialog_message, message);
    }

    private void showText(int id, @Nullable String text) {
        if (customViewContainer == null || !(customViewContainer.getParent() instanceof View)) {
            return;
        }
        TextView view = ((View) customViewContainer.getParent()).findViewById(id);
        if (view != null) {
            view.setText(text);
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            View exit = getDialog().findViewById(R.id.exit);
            if (exit != null) {
                exit.setOnClickListener(new NavigationClickListener(this));
            }
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        onCancel();
    }

    /**
     * Back key or exit button: by default the dialog is cancelled.
     */
    public void onCancel() {
        cancel();
    }

    /**
     * By default a cancelled dialog just closes.
     */
    public void cancel() {
        dismissAllowingStateLoss();
    }

    public void navigateBack() {
        onCancel();
    }
}
