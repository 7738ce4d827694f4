/*
 * Binds the fragment_reservation_filter layout: a toolbar, a results button and thirteen
 * FilteringFeatureView rows. inflate creates the tree and passes its root to bind. bind looks up
 * every required child by id in a fixed order and either returns a binding with all fields set or
 * throws, naming the first absent id. The binding holds only view references, each set once in the
 * private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.mitavik.android.client.views.FilteringFeatureView;
import com.mitavik.parkcolumbus.R;

public final class ReservationFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each FilteringFeatureView field maps to one layout id of the same words in snake case; for
   * example, airportShuttle maps to airport_shuttle.
   */
  @NonNull
  public final FilteringFeatureView airportShuttle;

  /**
   * Found under button_results. Field and id names differ here, so searching the layout by the
   * field's words will not find it.
   */
  @NonNull
  public final MaterialButton resultsButton;

  @NonNull
  public final FilteringFeatureView coveredParking;

  @NonNull
  public final FilteringFeatureView evChargingAvailable;

  @NonNull
  public final FilteringFeatureView handicapAccessible;

  @NonNull
  public final FilteringFeatureView inAndOutAllowed;

  @NonNull
  public final FilteringFeatureView mobilePermitAccepted;

  @NonNull
  public final FilteringFeatureView motorcycleParking;

  @NonNull
  public final FilteringFeatureView oversizedVehicle;

  @NonNull
  public final FilteringFeatureView paved;

  @NonNull
  public final FilteringFeatureView securityGuardOnSite;

  @NonNull
  public final FilteringFeatureView selfPark;

  @NonNull
  public final FilteringFeatureView tailgatingAllowed;

  /**
   * Typed as MaterialToolbar here, while the reservation detail screen binds the same id as a
   * plain Toolbar.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FilteringFeatureView valet;

  /**
   * Parameters follow the same order as the lookups in bind, which is alphabetical by id.
   */
  private ReservationFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull FilteringFeatureView airportShuttle, @NonNull MaterialButton resultsButton,
      @NonNull FilteringFeatureView coveredParking,
      @NonNull FilteringFeatureView evChargingAvailable,
      @NonNull FilteringFeatureView handicapAccessible,
      @NonNull FilteringFeatureView inAndOutAllowed,
      @NonNull FilteringFeatureView mobilePermitAccepted,
      @NonNull FilteringFeatureView motorcycleParking,
      @NonNull FilteringFeatureView oversizedVehicle, @NonNull FilteringFeatureView paved,
      @NonNull FilteringFeatureView securityGuardOnSite, @NonNull FilteringFeatureView selfPark,
      @NonNull FilteringFeatureView tailgatingAllowed, @NonNull MaterialToolbar toolbar,
      @NonNull FilteringFeatureView valet) {
    this.rootView = rootView;
    this.airportShuttle = airportShuttle;
    this.resultsButton = resultsButton;
    this.coveredParking = coveredParking;
    this.evChargingAvailable = evChargingAvailable;
    this.handicapAccessible = handicapAccessible;
    this.inAndOutAllowed = inAndOutAllowed;
    this.mobilePermitAccepted = mobilePermitAccepted;
    this.motorcycleParking = motorcycleParking;
    this.oversizedVehicle = oversizedVehicle;
    this.paved = paved;
    this.securityGuardOnSite = securityGuardOnSite;
    this.selfPark = selfPark;
    this.tailgatingAllowed = tailgatingAllowed;
    this.toolbar = toolbar;
    this.valet = valet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReservationFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller must place getRoot into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReservationFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView call below, not by the inflater, so the parent
    // gives layout params only. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_reservation_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind, so if bind throws, the view stays in the parent.
    return bind(root);
  }

  @NonNull
  public static ReservationFilterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups assign id first, so a break leaves id at the absent view. When several are absent,
    // the first in this alphabetical order is reported.
    missingId: {
      id = R.id.airport_shuttle;
      FilteringFeatureView airportShuttle = ViewBindings.findChildViewById(rootView, id);
      if (airportShuttle == null) {
        break missingId;
      }

      id = R.id.button_results;
      MaterialButton resultsButton = ViewBindings.findChildViewById(rootView, id);
      if (resultsButton == null) {
        break missingId;
      }

      id = R.id.covered_parking;
      FilteringFeatureView coveredParking = ViewBindings.findChildViewById(rootView, id);
      if (coveredParking == null) {
        break missingId;
      }

      id = R.id.ev_charging_available;
      FilteringFeatureView evChargingAvailable = ViewBindings.findChildViewById(rootView, id);
      if (evChargingAvailable == null) {
        break missingId;
      }

      id = R.id.handicap_accessible;
      FilteringFeatureView handicapAccessible = ViewBindings.findChildViewById(rootView, id);
      if (handicapAccessible == null) {
        break missingId;
      }

      id = R.id.in_and_out_allowed;
      FilteringFeatureView inAndOutAllowed = ViewBindings.findChildViewById(rootView, id);
      if (inAndOutAllowed == null) {
        break missingId;
      }

      id = R.id.mobile_permit_accepted;
      FilteringFeatureView mobilePermitAccepted = ViewBindings.findChildViewById(rootView, id);
      if (mobilePermitAccepted == null) {
        break missingId;
      }

      id = R.id.motorcycle_parking;
      FilteringFeatureView motorcycleParking = ViewBindings.findChildViewById(rootView, id);
      if (motorcycleParking == null) {
        break missingId;
      }

      id = R.id.oversized_vehicle;
      FilteringFeatureView oversizedVehicle = ViewBindings.findChildViewById(rootView, id);
      if (oversizedVehicle == null) {
        break missingId;
      }

      id = R.id.paved;
      FilteringFeatureView paved = ViewBindings.findChildViewById(rootView, id);
      if (paved == null) {
        break missingId;
      }

      id = R.id.security_guard_on_site;
      FilteringFeatureView securityGuardOnSite = ViewBindings.findChildViewById(rootView, id);
      if (securityGuardOnSite == null) {
        break missingId;
      }

      id = R.id.self_park;
      FilteringFeatureView selfPark = ViewBindings.findChildViewById(rootView, id);
      if (selfPark == null) {
        break missingId;
      }

      id = R.id.tailgating_allowed;
      FilteringFeatureView tailgatingAllowed = ViewBindings.findChildViewById(rootView, id);
      if (tailgatingAllowed == null) {
        break missingId;
      }

      // Scoped to this root, so it cannot pick up a toolbar outside this tree even though other
      // layouts reuse the same id.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.valet;
      FilteringFeatureView valet = ViewBindings.findChildViewById(rootView, id);
      if (valet == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast to ConstraintLayout throws if
      // the layout root is another type.
      return new ReservationFilterBinding((ConstraintLayout) rootView, airportShuttle, resultsButton,
          coveredParking, evChargingAvailable, handicapAccessible, inAndOutAllowed,
          mobilePermitAccepted, motorcycleParking, oversizedVehicle, paved, securityGuardOnSite,
          selfPark, tailgatingAllowed, toolbar, valet);
    }
    // getResourceName yields a name ending in id/valet when the valet row is absent, and the
    // message appends that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
