/*
 * Turns one parking-lot row layout into typed references: the name, address, distance and price
 * texts, a thumbnail, and twelve amenity icons. inflate builds the row without attaching it, adds
 * it to the parent on request, and passes the root to bind. bind resolves every required id in a
 * fixed order and constructs the holder only when all lookups succeed. The row's root must be a
 * LinearLayout. The holder keeps nothing but final view references, so it stays tied to the one
 * row it was bound from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class ItemReservationLotBinding implements ViewBinding {
  /**
   * The row's outer LinearLayout. It is the same view that was passed to bind, and getRoot returns
   * it.
   */
  @NonNull
  private final LinearLayout root;

  /**
   * The amenity icons start here. Each is one ImageView bound from an id prefixed amenity_ in the
   * layout, and each must be present or bind throws.
   */
  @NonNull
  public final ImageView airportShuttle;

  @NonNull
  public final ImageView coveredParking;

  @NonNull
  public final ImageView handicapAccessible;

  @NonNull
  public final ImageView inAndOut;

  @NonNull
  public final ImageView mobileAccepted;

  @NonNull
  public final ImageView motorcycleParking;

  @NonNull
  public final ImageView oversizedVehicle;

  @NonNull
  public final ImageView paved;

  @NonNull
  public final ImageView security;

  @NonNull
  public final ImageView selfParking;

  @NonNull
  public final ImageView tailgate;

  @NonNull
  public final ImageView valet;

  /**
   * The lot detail texts, bound from lot_address, lot_distance, lot_name and lot_price.
   */
  @NonNull
  public final TextView lotAddress;

  @NonNull
  public final TextView lotDistance;

  @NonNull
  public final TextView lotName;

  @NonNull
  public final TextView lotPrice;

  @NonNull
  public final ImageView lotThumbnail;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. Arguments arrive
   * in the order bind resolved them.
   */
  private ItemReservationLotBinding(@NonNull LinearLayout root, @NonNull ImageView airportShuttle,
      @NonNull ImageView coveredParking, @NonNull ImageView evCharging,
      @NonNull ImageView handicapAccessible, @NonNull ImageView inAndOut,
      @NonNull ImageView mobileAccepted, @NonNull ImageView motorcycleParking,
      @NonNull ImageView oversizedVehicle, @NonNull ImageView paved, @NonNull ImageView security,
      @NonNull ImageView selfParking, @NonNull ImageView tailgate, @NonNull ImageView valet,
      @NonNull RelativeLayout lotContainer, @NonNull TextView lotAddress,
      @NonNull TextView lotDistance, @NonNull LinearLayout lotInfo, @NonNull TextView lotName,
      @NonNull TextView lotPrice, @NonNull ImageView lotThumbnail,
      @NonNull LinearLayout rootLayout, @NonNull LinearLayout venueEventAmenitiesContainer) {
    this.root = root;
    this.airportShuttle = airportShuttle;
    this.coveredParking = coveredParking;
    this.handicapAccessible = handicapAccessible;
    this.inAndOut = inAndOut;
    this.mobileAccepted = mobileAccepted;
    this.motorcycleParking = motorcycleParking;
    this.oversizedVehicle = oversizedVehicle;
    this.paved = paved;
    this.security = security;
    this.selfParking = selfParking;
    this.tailgate = tailgate;
    this.valet = valet;
    this.lotAddress = lotAddress;
    this.lotDistance = lotDistance;
    this.lotName = lotName;
    this.lotPrice = lotPrice;
    this.lotThumbnail = lotThumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemReservationLotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater still applies the parent's layout params and returns the row's own
    // root. With true it would return the parent, and bind would look for the row's ids in the
    // wrong view.
    View root = inflater.inflate(R.layout.item_reservation_lot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReservationLotBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last assigned value survives a break and
    // identifies which lookup failed.
    int id;
    // Lookups run top to bottom and stop at the first miss. For example, if amenity_valet is
    // absent, id holds R.id.amenity_valet when control leaves, and later ids such as lot_name are
    // never searched.
    missingId: {
      id = R.id.amenity_airport_shuttle;
      ImageView airportShuttle = ViewBindings.findChildViewById(rootView, id);
      if (airportShuttle == null) {
        break missingId;
      }

      id = R.id.amenity_covered_parking;
      ImageView coveredParking = ViewBindings.findChildViewById(rootView, id);
      if (coveredParking == null) {
        break missingId;
      }

      // This view is required like the others, so a layout without amenity_ev_charging makes bind
      // throw.
      id = R.id.amenity_ev_charging;
      ImageView evCharging = ViewBindings.findChildViewById(rootView, id);
      if (evCharging == null) {
        break missingId;
      }

      id = R.id.amenity_handicap_accessible;
      ImageView handicapAccessible = ViewBindings.findChildViewById(rootView, id);
      if (handicapAccessible == null) {
        break missingId;
      }

      id = R.id.amenity_in_and_out;
      ImageView inAndOut = ViewBindings.findChildViewById(rootView, id);
      if (inAndOut == null) {
        break missingId;
      }

      id = R.id.amenity_mobile_accepted;
      ImageView mobileAccepted = ViewBindings.findChildViewById(rootView, id);
      if (mobileAccepted == null) {
        break missingId;
      }

      id = R.id.amenity_motorcycle_parking;
      ImageView motorcycleParking = ViewBindings.findChildViewById(rootView, id);
      if (motorcycleParking == null) {
        break missingId;
      }

      id = R.id.amenity_oversized_vehicle;
      ImageView oversizedVehicle = ViewBindings.findChildViewById(rootView, id);
      if (oversizedVehicle == null) {
        break missingId;
      }

      id = R.id.amenity_paved;
      ImageView paved = ViewBindings.findChildViewById(rootView, id);
      if (paved == null) {
        break missingId;
      }

      id = R.id.amenity_security;
      ImageView security = ViewBindings.findChildViewById(rootView, id);
      if (security == null) {
        break missingId;
      }

      id = R.id.amenity_self_parking;
      ImageView selfParking = ViewBindings.findChildViewById(rootView, id);
      if (selfParking == null) {
        break missingId;
      }

      id = R.id.amenity_tailgate;
      ImageView tailgate = ViewBindings.findChildViewById(rootView, id);
      if (tailgate == null) {
        break missingId;
      }

      id = R.id.amenity_valet;
      ImageView valet = ViewBindings.findChildViewById(rootView, id);
      if (valet == null) {
        break missingId;
      }

      // item_reservation_lot_container and lot_info are required too, so the layout must keep both
      // ids for bind to succeed.
      id = R.id.item_reservation_lot_container;
      RelativeLayout lotContainer = ViewBindings.findChildViewById(rootView, id);
      if (lotContainer == null) {
        break missingId;
      }

      id = R.id.lot_address;
      TextView lotAddress = ViewBindings.findChildViewById(rootView, id);
      if (lotAddress == null) {
        break missingId;
      }

      id = R.id.lot_distance;
      TextView lotDistance = ViewBindings.findChildViewById(rootView, id);
      if (lotDistance == null) {
        break missingId;
      }

      id = R.id.lot_info;
      LinearLayout lotInfo = ViewBindings.findChildViewById(rootView, id);
      if (lotInfo == null) {
        break missingId;
      }

      id = R.id.lot_name;
      TextView lotName = ViewBindings.findChildViewById(rootView, id);
      if (lotName == null) {
        break missingId;
      }

      id = R.id.lot_price;
      TextView lotPrice = ViewBindings.findChildViewById(rootView, id);
      if (lotPrice == null) {
        break missingId;
      }

      id = R.id.lot_thumbnail;
      ImageView lotThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (lotThumbnail == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only below
      // rootView. A root of any other type throws ClassCastException here, after the earlier ids
      // have already been found.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.venue_event_amenities_container;
      LinearLayout venueEventAmenitiesContainer = ViewBindings.findChildViewById(rootView, id);
      if (venueEventAmenitiesContainer == null) {
        break missingId;
      }

      return new ItemReservationLotBinding((LinearLayout) rootView, airportShuttle, coveredParking,
          evCharging, handicapAccessible, inAndOut, mobileAccepted, motorcycleParking,
          oversizedVehicle, paved, security, selfParking, tailgate, valet, lotContainer, lotAddress,
          lotDistance, lotInfo, lotName, lotPrice, lotThumbnail, rootLayout,
          venueEventAmenitiesContainer);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, so the message identifies the missing view by name rather than by
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
