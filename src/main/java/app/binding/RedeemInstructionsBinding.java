/*
 * Binds an existing view tree to expose the redeem-instructions list. bind requires both a heading
 * child and a list child. It throws a NullPointerException naming whichever id is missing first,
 * and it casts the root to ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

/**
 * RedeemInstructionsBinding
 * view binding holding the redeem instructions heading and list
 *
 */
public final class RedeemInstructionsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView redeemInstructionsListview;

    /**
     * The heading is passed in so that bind can require it, but only the list is stored for
     * callers.
     */
    private RedeemInstructionsBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView instructionsHeading,
            @NonNull RecyclerView redeemInstructionsListview
    ) {
        this.rootLayout = rootLayout;
        this.redeemInstructionsListview = redeemInstructionsListview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static RedeemInstructionsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The heading is checked before the list, so when both are absent the message names
            // redeem_instructions_heading.
            id = R.id.redeem_instructions_heading;
            TextView instructionsHeading = ViewBindings.findChildViewById(rootView, id);
            if (instructionsHeading == null) {
                break missingId;
            }

            id = R.id.redeem_instructions_listview;
            RecyclerView redeemInstructionsListview = ViewBindings.findChildViewById(rootView, id);
            if (redeemInstructionsListview == null) {
                break missingId;
            }

            // If the root is not a ConstraintLayout, this cast throws ClassCastException, and it
            // does so only after both lookups have passed.
            return new RedeemInstructionsBinding(
                    (ConstraintLayout) rootView, instructionsHeading, redeemInstructionsListview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
