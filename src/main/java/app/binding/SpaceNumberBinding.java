/*
 * Creates or binds the space-number layout, which exposes a next button, a space-number text input
 * with its input layout and progress bar, and header views for close, location and zone. inflate
 * and inflateAttached inflate the layout and hand its root to bind. bind looks up eleven children
 * in a fixed order, stops at the first missing one and throws a NullPointerException naming that
 * id. Otherwise the constructor keeps seven of those children as public fields, plus the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitavik.parkcolumbus.R;

/**
 * SpaceNumberBinding
 * view binding for the fragment_space_number layout
 *
 */
public final class SpaceNumberBinding implements ViewBinding {
    /**
     * getRoot returns this field; it is the view passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final Button nextButton;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView locationText;

    @NonNull
    public final TextInputEditText spaceNumberInput;

    @NonNull
    public final ProgressBar spaceNumberProgress;

    @NonNull
    public final TextInputLayout spaceNumberLayout;

    @NonNull
    public final TextView zoneText;

    /**
     * sessionHeaderContainerRoot, sessionHeaderContainer, zoneContainer, zoneLabel and
     * zoneSpaceContainer are accepted so that bind can require them, but none of them is assigned
     * to a field.
     */
    private SpaceNumberBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull Button nextButton,
            @NonNull ConstraintLayout sessionHeaderContainerRoot,
            @NonNull RelativeLayout sessionHeaderContainer,
            @NonNull TextInputEditText spaceNumberInput,
            @NonNull ProgressBar spaceNumberProgress,
            @NonNull TextInputLayout spaceNumberLayout,
            @NonNull ImageView closeButton,
            @NonNull TextView locationText,
            @NonNull TextView zoneText,
            @NonNull LinearLayout zoneContainer,
            @NonNull TextView zoneLabel,
            @NonNull LinearLayout zoneSpaceContainer
    ) {
        this.rootLayout = rootLayout;
        this.nextButton = nextButton;
        this.spaceNumberInput = spaceNumberInput;
        this.spaceNumberProgress = spaceNumberProgress;
        this.spaceNumberLayout = spaceNumberLayout;
        this.closeButton = closeButton;
        this.locationText = locationText;
        this.zoneText = zoneText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * This is the same as inflateAttached with a null parent and no attaching.
     */
    @NonNull
    public static SpaceNumberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static SpaceNumberBinding inflateAttached(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot is false so the returned view is this layout's root, which bind then casts;
        // if attaching is requested, addView does it below and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_space_number, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpaceNumberBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.button_next;
            Button nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            // The cast runs after the next-button check, so a missing button is reported before a
            // wrong root type causes a ClassCastException.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.session_header_container;
            RelativeLayout sessionHeaderContainer = ViewBindings.findChildViewById(rootView, id);
            if (sessionHeaderContainer == null) {
                break missingId;
            }

            // spaceNumberInput and spaceNumberLayout come from two separate ids, so both must
            // exist for bind to succeed.
            id = R.id.space_number;
            TextInputEditText spaceNumberInput = ViewBindings.findChildViewById(rootView, id);
            if (spaceNumberInput == null) {
                break missingId;
            }

            id = R.id.space_number_progress;
            ProgressBar spaceNumberProgress = ViewBindings.findChildViewById(rootView, id);
            if (spaceNumberProgress == null) {
                break missingId;
            }

            id = R.id.text_input_layout_space_number;
            TextInputLayout spaceNumberLayout = ViewBindings.findChildViewById(rootView, id);
            if (spaceNumberLayout == null) {
                break missingId;
            }

            id = R.id.view_session_header_close;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.view_session_header_location;
            TextView locationText = ViewBindings.findChildViewById(rootView, id);
            if (locationText == null) {
                break missingId;
            }

            id = R.id.view_session_header_zone;
            TextView zoneText = ViewBindings.findChildViewById(rootView, id);
            if (zoneText == null) {
                break missingId;
            }

            // The two zone containers and the zone label are checked only for presence, yet a
            // failure on any of them still aborts the whole bind.
            id = R.id.view_session_header_zone_container;
            LinearLayout zoneContainer = ViewBindings.findChildViewById(rootView, id);
            if (zoneContainer == null) {
                break missingId;
            }

            id = R.id.view_session_header_zone_label;
            TextView zoneLabel = ViewBindings.findChildViewById(rootView, id);
            if (zoneLabel == null) {
                break missingId;
            }

            id = R.id.view_session_header_zonespace_container;
            LinearLayout zoneSpaceContainer = ViewBindings.findChildViewById(rootView, id);
            if (zoneSpaceContainer == null) {
                break missingId;
            }

            // rootLayout is passed twice, as the root and as sessionHeaderContainerRoot, so both
            // parameters refer to the same view.
            return new SpaceNumberBinding(
                    rootLayout, nextButton,
                    rootLayout, sessionHeaderContainer, spaceNumberInput, spaceNumberProgress,
                    spaceNumberLayout, closeButton, locationText, zoneText, zoneContainer, zoneLabel, zoneSpaceContainer);
        }
        // For example, if space_number_progress is absent, none of the lookups after it run and
        // the message names space_number_progress.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
