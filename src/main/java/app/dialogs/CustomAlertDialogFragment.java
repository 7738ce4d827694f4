/*
 * Shows a custom alert dialog whose title, message, button labels and button arrangement come from
 * an AlertDialogStrings. newInstance packs those values into the arguments Bundle, and the
 * overridden setArguments copies them into fields at once. onAttach stores the host Activity, and
 * onCreateDialog then inflates the layout, fills it and forwards button clicks to the listener
 * given to setListener. onDetach drops the listener.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mitavik.parkcolumbus.R;

import ui.dialogs.AlertDialogStrings;
import ui.dialogs.DialogCallback;

public class CustomAlertDialogFragment extends DialogFragment {
    private Activity activity;
    private String titleText, messageText, negativeText, positiveText;
    private DialogCallback listener;
    private boolean horizontal;

    /**
     * The Bundle keys here must match those read in setArguments; "orientation" is true for
     * side-by-side buttons.
     */
    public static CustomAlertDialogFragment newInstance(AlertDialogStrings alert) {
        CustomAlertDialogFragment frag = new CustomAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("titleString", alert.getTitleString());
        args.putString("messageString", alert.getMessageString());
        args.putString("negativeString", alert.getNegativeString());
        args.putString("positiveString", alert.getPositiveString());
        args.putBoolean("orientation", alert.isHorizontal());
        frag.setArguments(args);
        return frag;
    }

    /**
     * Must be set before either button is clicked, because both click handlers call the listener
     * without a null check; onDetach clears it again.
     */
    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not an Activity. onCreateDialog relies
        // on this field for the builder and the inflater.
        activity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies the container once setView is
        // called.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.custom_alert_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.title_customAlertDialog);
        TextView message = (TextView) view.findViewById(R.id.message_customAlertDialog);
        Button okBtn = (Button) view.findViewById(R.id.okBtn_customAlertDialog);
        Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn_customAlertDialog);
        LinearLayout buttonLayout = view.findViewById(R.id.button_layout);
        // Both buttons' layout params are cast to RelativeLayout.LayoutParams, so both buttons
        // must sit directly in a RelativeLayout in this layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) okBtn.getLayoutParams();
        RelativeLayout.LayoutParams cancelBtnParams = (RelativeLayout.LayoutParams) cancelBtn.getLayoutParams();

        // Horizontal puts the buttons side by side. Vertical stacks them and adds ALIGN_PARENT_END
        // to each, so both line up at the end edge.
        if (horizontal) {
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            cancelBtnParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }

        title.setText(titleText);
        message.setText(messageText);
        okBtn.setText(positiveText);
        cancelBtn.setText(negativeText);

        // Clicks only notify the listener; nothing here dismisses the dialog.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        titleText = args.getString("titleString");
        messageText = args.getString("messageString");
        positiveText = args.getString("positiveString");
        negativeText = args.getString("negativeString");
        horizontal = args.getBoolean("orientation");
    }
}
