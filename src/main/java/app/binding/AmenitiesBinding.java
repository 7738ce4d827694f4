/*
 * Wraps an already-inflated amenities layout and exposes its recycler, its show-more button and
 * its root. bind looks up each required child by id. It throws a NullPointerException naming the
 * first id it cannot find, and otherwise returns the binding. No inflate method exists here, so
 * the caller inflates the layout and passes its root, which must be a ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

/**
 * AmenitiesBinding
 * view binding holding the amenities list and its show-more button
 *
 */
public final class AmenitiesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView amenitiesRecycler;

    /**
     * This is the same object as the root. bind passes rootLayout for both, so amenitiesLayout and
     * getRoot() return one view.
     */
    @NonNull
    public final ConstraintLayout amenitiesLayout;

    @NonNull
    public final Button viewmore;

    /**
     * The label and divider are passed in only so that bind can require them; neither is stored,
     * so callers cannot reach them through this binding.
     */
    private AmenitiesBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView amenitiesLabel,
            @NonNull RecyclerView amenitiesRecycler,
            @NonNull ConstraintLayout amenitiesLayout,
            @NonNull View divider7,
            @NonNull Button viewmore
    ) {
        this.rootLayout = rootLayout;
        this.amenitiesRecycler = amenitiesRecycler;
        this.amenitiesLayout = amenitiesLayout;
        this.viewmore = viewmore;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static AmenitiesBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so that, after any break, it still holds the id
        // of the lookup that failed, and the exception names that id.
        int id;
        missingId:
        {
            id = R.id.amenities_label;
            TextView amenitiesLabel = ViewBindings.findChildViewById(rootView, id);
            if (amenitiesLabel == null) {
                break missingId;
            }

            id = R.id.amenities_recycler;
            RecyclerView amenitiesRecycler = ViewBindings.findChildViewById(rootView, id);
            if (amenitiesRecycler == null) {
                break missingId;
            }

            // This cast throws ClassCastException if the root is not a ConstraintLayout; it runs
            // after the label and recycler lookups, so a missing label or recycler is reported
            // first.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.divider7;
            View divider7 = ViewBindings.findChildViewById(rootView, id);
            if (divider7 == null) {
                break missingId;
            }

            id = R.id.show_more_button;
            Button viewmore = ViewBindings.findChildViewById(rootView, id);
            if (viewmore == null) {
                break missingId;
            }

            // rootLayout fills both the root and the amenitiesLayout parameters.
            return new AmenitiesBinding(
                    rootLayout, amenitiesLabel, amenitiesRecycler, rootLayout, divider7, viewmore);
        }
        // For example, if show_more_button is absent, id still equals R.id.show_more_button and
        // getResourceName returns a package:id/show_more_button name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
