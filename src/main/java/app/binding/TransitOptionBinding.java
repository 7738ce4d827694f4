/*
 * Wraps an inflated transit option row in typed references to its checkbox, bottom frame and
 * label, with the root exposed both as itself and as optionTransit. bind resolves five child ids
 * in order and throws a NullPointerException naming the first one it cannot find; it does not
 * inflate anything.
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
 * Typed view references for a transit option row. The root must be a ConstraintLayout and doubles
 * as optionTransit.
 */
public final class TransitOptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox checkboxTransit;

    @NonNull
    public final ConstraintLayout optionTransit;

    @NonNull
    public final FrameLayout optionTransitBottom;

    @NonNull
    public final TextView optionTransitLabel;

    /**
     * optionImage and optionCircle are required by bind, but no field keeps them.
     */
    private TransitOptionBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkboxTransit,
            @NonNull ConstraintLayout optionTransit, @NonNull ImageView optionImage,
            @NonNull FrameLayout optionTransitBottom, @NonNull View optionCircle,
            @NonNull TextView optionTransitLabel) {
        this.rootView = rootView;
        this.checkboxTransit = checkboxTransit;
        this.optionTransit = optionTransit;
        this.optionTransitBottom = optionTransitBottom;
        this.optionTransitLabel = optionTransitLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Precondition: rootView is a ConstraintLayout containing all five ids. The cast comes right
     * after the checkbox lookup, so a wrong root type with the checkbox present throws
     * ClassCastException before the other ids are checked.
     */
    @NonNull
    public static TransitOptionBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId: {
            id = R.id.checkbox_transit;
            CheckBox checkboxTransit = ViewBindings.findChildViewById(rootView, id);
            if (checkboxTransit == null) {
                break missingId;
            }

            // optionTransit is the root itself, so it shares identity with getRoot().
            ConstraintLayout optionTransit = (ConstraintLayout) rootView;

            id = R.id.option_transit_image;
            ImageView optionImage = ViewBindings.findChildViewById(rootView, id);
            if (optionImage == null) {
                break missingId;
            }

            id = R.id.option_transit_bottom;
            FrameLayout optionTransitBottom = ViewBindings.findChildViewById(rootView, id);
            if (optionTransitBottom == null) {
                break missingId;
            }

            // The circle is fetched as a plain View, so any view type with this id satisfies the
            // check.
            id = R.id.option_transit_circle;
            View optionCircle = ViewBindings.findChildViewById(rootView, id);
            if (optionCircle == null) {
                break missingId;
            }

            id = R.id.option_transit_label;
            TextView optionTransitLabel = ViewBindings.findChildViewById(rootView, id);
            if (optionTransitLabel == null) {
                break missingId;
            }

            return new TransitOptionBinding((ConstraintLayout) rootView, checkboxTransit,
                    optionTransit, optionImage, optionTransitBottom, optionCircle, optionTransitLabel);
        }
        // For example, if only option_transit_label is missing, the four earlier lookups pass, id
        // is R.id.option_transit_label, and getResourceName turns it into the package:id/name text
        // in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
