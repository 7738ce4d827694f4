/*
 * Wraps an already inflated availability option row in typed view references. bind looks up each
 * required child by id in a fixed order, stops at the first one that is absent and throws a
 * NullPointerException naming that id, and otherwise hands every found view to the private
 * constructor. The returned object only holds references; it does not inflate or change the views.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

/**
 * Typed view references for an availability option row. The root must be a ConstraintLayout and
 * also serves as optionAvailability.
 */
public final class AvailabilityOptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox checkboxAvailability;

    @NonNull
    public final ConstraintLayout optionAvailability;

    @NonNull
    public final FrameLayout optionAvailabilityBottom;

    @NonNull
    public final TextView optionAvailabilityLabel;

    /**
     * Only bind calls this. optionImage must exist for bind to succeed, but it is not stored in
     * any field.
     */
    private AvailabilityOptionBinding(@NonNull ConstraintLayout rootView,
            @NonNull CheckBox checkboxAvailability, @NonNull ConstraintLayout optionAvailability,
            @NonNull ImageView optionImage, @NonNull FrameLayout optionAvailabilityBottom,
            @NonNull TextView optionAvailabilityLabel) {
        this.rootView = rootView;
        this.checkboxAvailability = checkboxAvailability;
        this.optionAvailability = optionAvailability;
        this.optionAvailabilityBottom = optionAvailabilityBottom;
        this.optionAvailabilityLabel = optionAvailabilityLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Precondition: rootView must be a ConstraintLayout holding the four ids. The cast happens
     * right after the checkbox lookup, so a root of another type that does contain the checkbox
     * throws ClassCastException rather than the missing-view error.
     */
    @NonNull
    public static AvailabilityOptionBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId: {
            id = R.id.checkbox_availability;
            CheckBox checkboxAvailability = ViewBindings.findChildViewById(rootView, id);
            if (checkboxAvailability == null) {
                break missingId;
            }

            // The root is reused as optionAvailability rather than looked up by id, so both
            // references point to the same view.
            ConstraintLayout optionAvailability = (ConstraintLayout) rootView;

            id = R.id.option_availability_image;
            ImageView optionImage = ViewBindings.findChildViewById(rootView, id);
            if (optionImage == null) {
                break missingId;
            }

            id = R.id.option_availability_bottom;
            FrameLayout optionAvailabilityBottom = ViewBindings.findChildViewById(rootView, id);
            if (optionAvailabilityBottom == null) {
                break missingId;
            }

            id = R.id.option_availability_label;
            TextView optionAvailabilityLabel = ViewBindings.findChildViewById(rootView, id);
            if (optionAvailabilityLabel == null) {
                break missingId;
            }

            return new AvailabilityOptionBinding((ConstraintLayout) rootView, checkboxAvailability,
                    optionAvailability, optionImage, optionAvailabilityBottom, optionAvailabilityLabel);
        }
        // id still holds the lookup that failed. For example, if only the label is absent, the
        // checkbox, image and bottom frame are found, id equals R.id.option_availability_label,
        // and the message ends with that resource's package:id/name string.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
