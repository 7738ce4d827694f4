/*
 * Binds one row of a zone search list: a ConstraintLayout root holding two TextViews for the
 * zone's location and number, plus a pin image. Only the three-argument inflate is offered, so a
 * parent argument, which may be null, is always passed. bind checks all three children and, if one
 * is absent, throws an exception naming the first such child before any binding exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class SearchZoneItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView zoneLocation;

  @NonNull
  public final TextView zoneNumber;

  private SearchZoneItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView zoneLocation, @NonNull TextView zoneNumber, @NonNull ImageView zonePin) {
    this.rootView = rootView;
    this.zoneLocation = zoneLocation;
    this.zoneNumber = zoneNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchZoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it supply layout params to the row root while
    // still returning that root, which bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.item_search_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchZoneItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // The lookup order is zone_location, zone_number, then zone_pin. Example: if only zone_pin is
    // missing, both text lookups succeed and the exception names zone_pin.
    missingId: {
      id = R.id.zone_location;
      TextView zoneLocation = ViewBindings.findChildViewById(rootView, id);
      if (zoneLocation == null) {
        break missingId;
      }

      id = R.id.zone_number;
      TextView zoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (zoneNumber == null) {
        break missingId;
      }

      id = R.id.zone_pin;
      ImageView zonePin = ViewBindings.findChildViewById(rootView, id);
      if (zonePin == null) {
        break missingId;
      }

      return new SearchZoneItemBinding((ConstraintLayout) rootView, zoneLocation, zoneNumber,
          zonePin);
    }
    // id keeps the value from the lookup that broke out of the block, so the resource name matches
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
