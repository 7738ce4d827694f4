/*
 * Wraps the inflated bottom-sheet layout for an active reservation and exposes its three buttons
 * as typed fields. Both inflate overloads build the view tree and pass its root to bind. bind is
 * also the entry point when the view already exists. It looks up each button, stops at the first
 * one that is absent and throws, so a returned instance holds non-null buttons.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.parkcolumbus.R;

public final class ActiveReservationBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton makeNewReservationButton;

  @NonNull
  public final MaterialButton viewReservationButton;

  private ActiveReservationBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton makeNewReservationButton,
      @NonNull MaterialButton viewReservationButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.makeNewReservationButton = makeNewReservationButton;
    this.viewReservationButton = viewReservationButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveReservationBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiveReservationBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which is what bind needs; parent still supplies the layout params. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.custom_active_reservation_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveReservationBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view that was
    // missing. For example, a missing cancel button exits at the first check with id still set to
    // R.id.cancel.
    missingId: {
      id = R.id.cancel;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.make_new_reservation;
      MaterialButton makeNewReservationButton = ViewBindings.findChildViewById(rootView, id);
      if (makeNewReservationButton == null) {
        break missingId;
      }

      id = R.id.view_reservation;
      MaterialButton viewReservationButton = ViewBindings.findChildViewById(rootView, id);
      if (viewReservationButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new ActiveReservationBottomSheetBinding((LinearLayout) rootView, cancelButton,
          makeNewReservationButton, viewReservationButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
