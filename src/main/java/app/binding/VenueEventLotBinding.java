/*
 * Binds the venue event lot item layout: a LinearLayout root with a thumbnail image, four text
 * views and twelve further image views, each held in a final field. bind looks up the seventeen
 * children one at a time, in the order the fields are declared, and stops at the first one that is
 * missing. The id of that child then appears in a NullPointerException message. inflate creates
 * the item from item_venue_event_lot and always routes through bind, so a layout missing any of
 * these ids fails at inflation rather than later.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.parkcolumbus.R;

public final class VenueEventLotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every field is non-null once built: the constructor is private and only bind calls it, after
   * all seventeen lookups have succeeded.
   */
  @NonNull
  public final ImageView lotThumbnail;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView covered;

  @NonNull
  public final ImageView handicapAccessible;

  @NonNull
  public final ImageView inOut;

  @NonNull
  public final ImageView motor;

  @NonNull
  public final ImageView paved;

  @NonNull
  public final ImageView secure;

  @NonNull
  public final ImageView tailgateAllowed;

  @NonNull
  public final ImageView oversizedVehicles;

  @NonNull
  public final ImageView valet;

  @NonNull
  public final ImageView airportShuttle;

  @NonNull
  public final ImageView selfPark;

  @NonNull
  public final ImageView mobileAccepted;

  /**
   * Takes the views by position, so this order must match the argument order in bind's final
   * return; several neighbours share the ImageView type, and a swap would still compile.
   */
  private VenueEventLotBinding(@NonNull LinearLayout rootView, @NonNull ImageView lotThumbnail, @NonNull TextView name, @NonNull TextView address, @NonNull TextView distance, @NonNull TextView price, @NonNull ImageView covered, @NonNull ImageView handicapAccessible, @NonNull ImageView inOut, @NonNull ImageView motor, @NonNull ImageView paved, @NonNull ImageView secure, @NonNull ImageView tailgateAllowed, @NonNull ImageView oversizedVehicles, @NonNull ImageView valet, @NonNull ImageView airportShuttle, @NonNull ImageView selfPark, @NonNull ImageView mobileAccepted) {
    this.rootView = rootView;
    this.lotThumbnail = lotThumbnail;
    this.name = name;
    this.address = address;
    this.distance = distance;
    this.price = price;
    this.covered = covered;
    this.handicapAccessible = handicapAccessible;
    this.inOut = inOut;
    this.motor = motor;
    this.paved = paved;
    this.secure = secure;
    this.tailgateAllowed = tailgateAllowed;
    this.oversizedVehicles = oversizedVehicles;
    this.valet = valet;
    this.airportShuttle = airportShuttle;
    this.selfPark = selfPark;
    this.mobileAccepted = mobileAccepted;
  }

  /**
   * Returns the same root view that bind received, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent is used only for layout params during inflation; the root is added to it afterwards
   * when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static VenueEventLotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_venue_event_lot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VenueEventLotBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that, after a break, it still names the lookup
    // that failed.
    int id;
    missingId: {
      // Each step overwrites id before its lookup; e.g. if name is found but address is not, the
      // break leaves id at R.id.address.
      id = R.id.lot_thumbnail;
      ImageView lotThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (lotThumbnail == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // A view found under an id must be of the variable's type, or the assignment throws
      // ClassCastException rather than reaching the missing-id path.
      id = R.id.covered;
      ImageView covered = ViewBindings.findChildViewById(rootView, id);
      if (covered == null) {
        break missingId;
      }

      id = R.id.handicap_accessible;
      ImageView handicapAccessible = ViewBindings.findChildViewById(rootView, id);
      if (handicapAccessible == null) {
        break missingId;
      }

      id = R.id.in_out;
      ImageView inOut = ViewBindings.findChildViewById(rootView, id);
      if (inOut == null) {
        break missingId;
      }

      id = R.id.motor;
      ImageView motor = ViewBindings.findChildViewById(rootView, id);
      if (motor == null) {
        break missingId;
      }

      id = R.id.paved;
      ImageView paved = ViewBindings.findChildViewById(rootView, id);
      if (paved == null) {
        break missingId;
      }

      id = R.id.secure;
      ImageView secure = ViewBindings.findChildViewById(rootView, id);
      if (secure == null) {
        break missingId;
      }

      id = R.id.tailgate_allowed;
      ImageView tailgateAllowed = ViewBindings.findChildViewById(rootView, id);
      if (tailgateAllowed == null) {
        break missingId;
      }

      id = R.id.oversized_vehicles;
      ImageView oversizedVehicles = ViewBindings.findChildViewById(rootView, id);
      if (oversizedVehicles == null) {
        break missingId;
      }

      id = R.id.valet;
      ImageView valet = ViewBindings.findChildViewById(rootView, id);
      if (valet == null) {
        break missingId;
      }

      id = R.id.airport_shuttle;
      ImageView airportShuttle = ViewBindings.findChildViewById(rootView, id);
      if (airportShuttle == null) {
        break missingId;
      }

      id = R.id.self_park;
      ImageView selfPark = ViewBindings.findChildViewById(rootView, id);
      if (selfPark == null) {
        break missingId;
      }

      id = R.id.mobile_accepted;
      ImageView mobileAccepted = ViewBindings.findChildViewById(rootView, id);
      if (mobileAccepted == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view; the root cast requires rootView to
      // be a LinearLayout.
      return new VenueEventLotBinding((LinearLayout) rootView, lotThumbnail, name, address, distance, price, covered, handicapAccessible, inOut, motor, paved, secure, tailgateAllowed, oversizedVehicles, valet, airportShuttle, selfPark, mobileAccepted);
    }
    // getResourceName gives the id's full resource name, in package:type/entry form, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
