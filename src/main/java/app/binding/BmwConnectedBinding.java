/*
 * Binds the views of one inflated layout into typed final fields. inflate builds the view tree and
 * hands its root to bind. bind looks up each required child by id, throws NullPointerException
 * naming the first id it cannot find, and otherwise builds the binding around the
 * CoordinatorLayout root. Views are resolved once here, so later reads of the public fields do no
 * lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.android.client.utils.EmptyRecyclerView;
import com.mitavik.parkcolumbus.R;

public final class BmwConnectedBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EmptyRecyclerView bmwVehicleList;

  @NonNull
  public final TextView bmwVehicleTitle;

  @NonNull
  public final MaterialButton buttonNext;

  /**
   * bind looks up relativeLayout3, so a layout without that id fails to bind, but the binding
   * exposes only the root and three public views.
   */
  private BmwConnectedBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EmptyRecyclerView bmwVehicleList, @NonNull TextView bmwVehicleTitle,
      @NonNull MaterialButton buttonNext, @NonNull ConstraintLayout relativeLayout3) {
    this.rootView = rootView;
    this.bmwVehicleList = bmwVehicleList;
    this.bmwVehicleTitle = bmwVehicleTitle;
    this.buttonNext = buttonNext;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BmwConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout_* attributes on the layout's root element have no container to
    // turn them into layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BmwConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than
    // parent, which bind needs; attaching is done by hand below, and that requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bmwconnected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BmwConnectedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // break missingId skips the return and leaves id holding the failed lookup; lookups stop at
    // the first null, so only that view is reported.
    missingId: {
      id = R.id.bmw_vehicle_list;
      EmptyRecyclerView bmwVehicleList = ViewBindings.findChildViewById(rootView, id);
      if (bmwVehicleList == null) {
        break missingId;
      }

      id = R.id.bmw_vehicle_title;
      TextView bmwVehicleTitle = ViewBindings.findChildViewById(rootView, id);
      if (bmwVehicleTitle == null) {
        break missingId;
      }

      id = R.id.button_next;
      MaterialButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.relativeLayout3;
      ConstraintLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      // The cast needs the layout root to be a CoordinatorLayout; any other root type throws
      // ClassCastException, and only after every lookup has passed.
      return new BmwConnectedBinding((CoordinatorLayout) rootView, bmwVehicleList, bmwVehicleTitle,
          buttonNext, relativeLayout3);
    }
    // getResourceName gives the package:type/entry form, so a missing button_next yields a message
    // ending in ":id/button_next".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
