/*
 * Binds the progress-toolbar layout. inflate creates the layout and passes its root to bind, which
 * looks up nine required views by id in a fixed order. bind then either builds a binding or throws
 * with the first missing id. Six of the views are kept in public fields, and the root is kept for
 * getRoot.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import com.mitavik.parkcolumbus.R;

/**
 * View binding for a layout with a toolbar, a progress bar and action buttons.
 */
public final class ProgressToolbarBinding implements ViewBinding {
    /**
     * Returned by getRoot; this is the view passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final Button skipButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Called only from bind, after each view below has been found, so no argument is null.
     */
    private ProgressToolbarBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView header, @NonNull Button cancelButton,
            @NonNull MaterialButton primaryButton, @NonNull ProgressBar progressBar,
            @NonNull ShapeableImageView image, @NonNull Button skipButton,
            @NonNull Flow buttonFlow, @NonNull TextView titleText,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.primaryButton = primaryButton;
        this.progressBar = progressBar;
        this.skipButton = skipButton;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself, which bind requires.
        // If attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.progress_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressToolbarBinding bind(@NonNull View rootView) {
        // Each failed lookup leaves the block with the id of the missing view.
        int id;
        missingId: {
            // The view with R.id.primary_text is required as header but not exposed. The exposed
            // titleText comes from R.id.secondary_text.
            id = R.id.primary_text;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.primary_button;
            MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The result is typed as ShapeableImageView, so a layout whose image is some other
            // view type gives a ClassCastException rather than the missing-view error.
            id = R.id.image;
            ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.skip_button;
            Button skipButton = ViewBindings.findChildViewById(rootView, id);
            if (skipButton == null) {
                break missingId;
            }

            id = R.id.button_flow;
            Flow buttonFlow = ViewBindings.findChildViewById(rootView, id);
            if (buttonFlow == null) {
                break missingId;
            }

            id = R.id.secondary_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Casting the root assumes the layout's top element is a ConstraintLayout; any other
            // root type fails here with ClassCastException.
            return new ProgressToolbarBinding((ConstraintLayout) rootView, header, cancelButton,
                    primaryButton, progressBar, image, skipButton, buttonFlow, titleText, toolbar);
        }
        // Reached only through a break; getResourceName converts the stored id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
