/*
 * Wraps an inflated reservation cost panel, giving typed access to the discount, parking fee and
 * total value texts, the discount row Group and the container. bind looks up seven child ids in
 * order, stops at the first one that is absent and throws a NullPointerException naming it.
 * Otherwise the root, cast to ConstraintLayout, serves as both rootView and costContainer.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class ReservationCostBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView discountValue;

    @NonNull
    public final TextView parkingFeeValue;

    @NonNull
    public final ConstraintLayout costContainer;

    /**
     * A ConstraintLayout Group, so changing its visibility applies to every view it references,
     * which lets one call show or hide the discount row.
     */
    @NonNull
    public final Group discountRow;

    @NonNull
    public final TextView totalValue;

    /**
     * The three label TextViews must exist for bind to succeed but are not kept in fields.
     */
    private ReservationCostBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView discountLabel, @NonNull TextView discountValue,
            @NonNull TextView parkingLabel, @NonNull TextView parkingFeeValue,
            @NonNull ConstraintLayout costContainer, @NonNull TextView totalValue,
            @NonNull TextView totalLabel, @NonNull Group discountRow) {
        this.rootView = rootView;
        this.discountValue = discountValue;
        this.parkingFeeValue = parkingFeeValue;
        this.costContainer = costContainer;
        this.discountRow = discountRow;
        this.totalValue = totalValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReservationCostBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId: {
            id = R.id.reservation_detail_cost_discount_label;
            TextView discountLabel = ViewBindings.findChildViewById(rootView, id);
            if (discountLabel == null) {
                break missingId;
            }

            id = R.id.reservation_detail_cost_discount_value;
            TextView discountValue = ViewBindings.findChildViewById(rootView, id);
            if (discountValue == null) {
                break missingId;
            }

            id = R.id.reservation_detail_cost_parking_label;
            TextView parkingLabel = ViewBindings.findChildViewById(rootView, id);
            if (parkingLabel == null) {
                break missingId;
            }

            id = R.id.reservation_detail_cost_parking_value;
            TextView parkingFeeValue = ViewBindings.findChildViewById(rootView, id);
            if (parkingFeeValue == null) {
                break missingId;
            }

            // costContainer is the root rather than a looked-up child, so costContainer and
            // getRoot() return the same view. The cast throws ClassCastException if the root is
            // another type.
            ConstraintLayout costContainer = (ConstraintLayout) rootView;

            id = R.id.reservation_total_cost;
            TextView totalValue = ViewBindings.findChildViewById(rootView, id);
            if (totalValue == null) {
                break missingId;
            }

            id = R.id.total_cost_label;
            TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
            if (totalLabel == null) {
                break missingId;
            }

            // The Group is looked up last, so a layout lacking only discount_row still fails after
            // all six text views were found.
            id = R.id.discount_row;
            Group discountRow = ViewBindings.findChildViewById(rootView, id);
            if (discountRow == null) {
                break missingId;
            }

            return new ReservationCostBinding((ConstraintLayout) rootView, discountLabel,
                    discountValue, parkingLabel, parkingFeeValue, costContainer, totalValue,
                    totalLabel, discountRow);
        }
        // The message is the full resource name of id, for example ending in
        // id/reservation_total_cost when the total value text is the first view missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
