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
 * as optionContainer.
 */
public final class TransitOptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final ConstraintLayout optionContainer;

    @NonNull
    public final FrameLayout optionBottom;

    @NonNull
    public final TextView label;

    private TransitOptionBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkbox,
            @NonNull ConstraintLayout optionContainer, @NonNull ImageView optionImage,
            @NonNull FrameLayout optionBottom, @NonNull View optionCircle,
            @NonNull TextView label) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.optionContainer = optionContainer;
        this.optionBottom = optionBottom;
        this.label = label;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TransitOptionBinding bind(@NonNull View rootView) {
        // Records the id of each lookup so the error below can name the first view that was
        // missing.
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId: {
            id = R.id.checkbox_transit;
            CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            // optionContainer is the root itself, so it shares identity with getRoot().
            ConstraintLayout optionContainer = (ConstraintLayout) rootView;

            id = R.id.option_transit;
            ImageView optionImage = ViewBindings.findChildViewById(rootView, id);
            if (optionImage == null) {
                break missingId;
            }

            id = R.id.option_transit_bottom;
            FrameLayout optionBottom = ViewBindings.findChildViewById(rootView, id);
            if (optionBottom == null) {
                break missingId;
            }

            id = R.id.option_transit_circle;
            // Typed as plain View, so any view type with this id satisfies the check.
            View optionCircle = ViewBindings.findChildViewById(rootView, id);
            if (optionCircle == null) {
                break missingId;
            }

            id = R.id.option_transit_label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            return new TransitOptionBinding((ConstraintLayout) rootView, checkbox,
                    optionContainer, optionImage, optionBottom, optionCircle, label);
        }
        // Reached only after a break, with id holding the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
