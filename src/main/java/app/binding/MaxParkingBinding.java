/*
 * Wraps an already inflated max-parking layout, so only bind is offered and the caller supplies a
 * ConstraintLayout root. bind requires five children by ID: a divider, a Group, a label, a time
 * text and a plain view. The constructor keeps only the Group and the time TextView as fields. Any
 * absent child stops the checks and throws a NullPointerException naming its resource.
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

public final class MaxParkingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Group found under max_parking_group; a ConstraintLayout Group applies its visibility to the
   * views it references, so setting it shows or hides them together.
   */
  @NonNull
  public final Group limitationLayout;

  @NonNull
  public final TextView parkingLimiatationTime;

  private MaxParkingBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull Group limitationLayout, @NonNull TextView maxParkingLabel,
      @NonNull TextView parkingLimiatationTime, @NonNull View view) {
    this.rootView = rootView;
    this.limitationLayout = limitationLayout;
    this.parkingLimiatationTime = parkingLimiatationTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaxParkingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the error names the
      // first one, starting with divider5.
      id = R.id.divider5;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.max_parking_group;
      Group limitationLayout = ViewBindings.findChildViewById(rootView, id);
      if (limitationLayout == null) {
        break missingId;
      }

      id = R.id.max_parking_label;
      TextView maxParkingLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxParkingLabel == null) {
        break missingId;
      }

      id = R.id.max_parking_time;
      TextView parkingLimiatationTime = ViewBindings.findChildViewById(rootView, id);
      if (parkingLimiatationTime == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all five lookups pass.
      return new MaxParkingBinding((ConstraintLayout) rootView, divider, limitationLayout,
          maxParkingLabel, parkingLimiatationTime, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
