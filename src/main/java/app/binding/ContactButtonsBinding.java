package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.parkcolumbus.R;

/**
 * Binding for two support buttons. It offers bind only, so the view comes from a hierarchy
 * inflated elsewhere.
 */
public final class ContactButtonsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final MaterialButton callButton;

    @NonNull
    public final MaterialButton emailButton;

    private ContactButtonsBinding(
            @NonNull LinearLayout root,
            @NonNull MaterialButton callButton,
            @NonNull MaterialButton emailButton
    ) {
        this.root = root;
        this.callButton = callButton;
        this.emailButton = emailButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ContactButtonsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // Field names differ from the ids: callButton is found by the call id and
            // emailButton by the email id. Search the layout by id, not by field name.
            id = R.id.call_mitavik;
            MaterialButton callButton = ViewBindings.findChildViewById(rootView, id);
            if (callButton == null) {break missingId;}

            id = R.id.email_mitavik;
            MaterialButton emailButton = ViewBindings.findChildViewById(rootView, id);
            if (emailButton == null) {break missingId;}

            // The root must be a LinearLayout, or this cast throws.
            return new ContactButtonsBinding((LinearLayout)rootView, callButton, emailButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
