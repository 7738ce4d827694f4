/*
 * Inflates or wraps the guest pass screen and exposes its submit, no-pass and back buttons, the
 * code input and its layout, and a progress bar. The one-argument inflate passes a null parent and
 * false to the three-argument inflate, which inflates detached, optionally attaches, and delegates
 * to bind. bind checks eight child ids in order, casts the root to ConstraintLayout, and throws a
 * NullPointerException naming the first id that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitavik.parkcolumbus.R;

public final class GuestPassBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final Button noPassButton;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final TextInputEditText codeInput;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextInputLayout codeInputLayout;

    /**
     * The two location text views and layout are required by bind but are not stored; layout is
     * the same object as rootView.
     */
    private GuestPassBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton submitButton,
            @NonNull Button noPassButton, @NonNull ImageButton backButton,
            @NonNull TextInputEditText codeInput, @NonNull TextView currentLocationLabel,
            @NonNull TextView currentLocationText, @NonNull ProgressBar progressBar,
            @NonNull ConstraintLayout layout, @NonNull TextInputLayout codeInputLayout) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.noPassButton = noPassButton;
        this.backButton = backButton;
        this.codeInput = codeInput;
        this.progressBar = progressBar;
        this.codeInputLayout = codeInputLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuestPassBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToParent false, addView is skipped, so the null parent is
        // never dereferenced.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuestPassBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflated root as the view given to bind; when attachToParent is
        // true the parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_guest_pass, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuestPassBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId: {
            id = R.id.button_guest_pass_submit;
            MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.click_no_guest_pass;
            Button noPassButton = ViewBindings.findChildViewById(rootView, id);
            if (noPassButton == null) {
                break missingId;
            }

            id = R.id.guest_pass_back_button;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.guest_pass_code_input;
            TextInputEditText codeInput = ViewBindings.findChildViewById(rootView, id);
            if (codeInput == null) {
                break missingId;
            }

            id = R.id.guest_pass_current_location_label;
            TextView currentLocationLabel = ViewBindings.findChildViewById(rootView, id);
            if (currentLocationLabel == null) {
                break missingId;
            }

            id = R.id.guest_pass_current_location_text;
            TextView currentLocationText = ViewBindings.findChildViewById(rootView, id);
            if (currentLocationText == null) {
                break missingId;
            }

            id = R.id.guest_pass_progress;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The cast comes before the last lookup, so a root of another type throws
            // ClassCastException here, after seven successful lookups but before
            // text_input_guest_pass_code is checked.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            // codeInput is looked up before its TextInputLayout, so if both are missing the error
            // names guest_pass_code_input.
            id = R.id.text_input_guest_pass_code;
            TextInputLayout codeInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (codeInputLayout == null) {
                break missingId;
            }

            // rootView is cast again here; it is the same object already held in layout.
            return new GuestPassBinding((ConstraintLayout) rootView, submitButton, noPassButton,
                    backButton, codeInput, currentLocationLabel, currentLocationText, progressBar,
                    layout, codeInputLayout);
        }
        // Only the first missing id is reported. If codeInput and progressBar are both absent, the
        // break at the codeInput check leaves id at R.id.guest_pass_code_input and the later
        // lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
