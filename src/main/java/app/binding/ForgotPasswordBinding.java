/*
 * Binds an already-inflated forgot-password layout and exposes the e-mail field, its input layout
 * and the submit button. bind checks four children in a fixed order and stops at the first one
 * missing, throwing a NullPointerException that names its id. Only when all four exist does it
 * build the binding. No inflate method is offered, so the caller supplies the root, which must be
 * a ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.mitavik.parkcolumbus.R;

/**
 * ForgotPasswordBinding
 * view binding holding the forgot-password e-mail input and submit button
 *
 */
public final class ForgotPasswordBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final EditText emailInput;

    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final MaterialButton submitButton;

    /**
     * instructionsLabel must exist for bind to succeed but is not kept as a field.
     */
    private ForgotPasswordBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull EditText emailInput,
            @NonNull TextInputLayout emailLayout,
            @NonNull TextView instructionsLabel,
            @NonNull MaterialButton submitButton
    ) {
        this.rootLayout = rootLayout;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static ForgotPasswordBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // emailInput and emailLayout are looked up separately under two different ids, so both
            // must be present in the layout even when one is nested in the other.
            id = R.id.email_forgot_password;
            EditText emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = R.id.email_forgot_password_input;
            TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = R.id.forgot_password_instructions_label;
            TextView instructionsLabel = ViewBindings.findChildViewById(rootView, id);
            if (instructionsLabel == null) {
                break missingId;
            }

            id = R.id.submit_password_reset;
            MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            return new ForgotPasswordBinding(
                    (ConstraintLayout) rootView, emailInput, emailLayout, instructionsLabel, submitButton);
        }
        // For example, if the instructions label is missing, id holds
        // R.id.forgot_password_instructions_label here and the submit button is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
