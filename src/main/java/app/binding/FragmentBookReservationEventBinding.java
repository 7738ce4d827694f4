/*
 * Holds typed references to the views of the fragment_book_reservation_event layout, so callers
 * reach each view through a field instead of looking it up by id. A caller either inflates the
 * layout through one of the two inflate methods, which both end in bind, or passes an already
 * inflated root straight to bind. bind looks up every required id below the root in a fixed order.
 * It stops at the first id it cannot find and throws with that id's resource name; otherwise it
 * hands all found views to the private constructor. Three of the found views are wrapped in their
 * own nested binding objects before being stored, and every field is final, so one instance
 * describes one inflated view tree for its whole life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mitavik.android.client.views.ZoneDetailVehicle;
import com.mitavik.parkcolumbus.R;

import io.mitavik.payments.views.ZoneDetailPayment;
import io.mitavik.ui.view.loading.LoadingButton;

import googlepay.GooglePayButtonBinding;

/**
 * Implements ViewBinding so code that only knows that interface can still reach the root through
 * getRoot. Instances come only from inflate or bind, because the constructor is private and bind
 * is the only place in this class that calls it.
 */
public final class FragmentBookReservationEventBinding implements ViewBinding {
  /**
   * The CoordinatorLayout that bind cast from its argument. getRoot hands back this same instance,
   * and every public view field below holds a view found beneath it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * First id that bind checks, so a layout lacking amenities_left_column fails reporting this id
   * before any other lookup runs.
   */
  @NonNull
  public final RelativeLayout amenitiesLeftColumn;

  /**
   * Each amenity in this run of fields is an ImageView paired with a TextView whose id adds the
   * suffix _label. bind requires both halves, so removing only the icon or only the label from the
   * layout makes bind throw.
   */
  @NonNull
  public final ImageView amenityAirportShuttle;

  /**
   * Label half of the airport shuttle pair; it must be a TextView or a subclass, or the cast in
   * bind fails.
   */
  @NonNull
  public final TextView amenityAirportShuttleLabel;

  @NonNull
  public final ImageView amenityAtm;

  @NonNull
  public final TextView amenityAtmLabel;

  @NonNull
  public final ImageView amenityCoveredParking;

  @NonNull
  public final TextView amenityCoveredParkingLabel;

  @NonNull
  public final ImageView amenityElevator;

  @NonNull
  public final TextView amenityElevatorLabel;

  @NonNull
  public final ImageView amenityEvCharging;

  @NonNull
  public final TextView amenityEvChargingLabel;

  @NonNull
  public final ImageView amenityHandicapAccessible;

  @NonNull
  public final TextView amenityHandicapAccessibleLabel;

  @NonNull
  public final ImageView amenityHeightClearance;

  @NonNull
  public final TextView amenityHeightClearanceLabel;

  @NonNull
  public final ImageView amenityInAndOut;

  @NonNull
  public final TextView amenityInAndOutLabel;

  @NonNull
  public final ImageView amenityMobilePermit;

  @NonNull
  public final TextView amenityMobilePermitLabel;

  @NonNull
  public final ImageView amenityMotorcycleParking;

  @NonNull
  public final TextView amenityMotorcycleParkingLabel;

  /**
   * Oversized vehicle icon; like every amenity icon it is required, so a layout variant that drops
   * an amenity must also drop it from bind.
   */
  @NonNull
  public final ImageView amenityOversizedVehicle;

  @NonNull
  public final TextView amenityOversizedVehicleLabel;

  @NonNull
  public final ImageView amenityPaved;

  @NonNull
  public final TextView amenityPavedLabel;

  @NonNull
  public final ImageView amenityRestrooms;

  @NonNull
  public final TextView amenityRestroomsLabel;

  @NonNull
  public final ImageView amenitySecurity;

  @NonNull
  public final TextView amenitySecurityLabel;

  @NonNull
  public final ImageView amenitySelfParking;

  @NonNull
  public final TextView amenitySelfParkingLabel;

  @NonNull
  public final ImageView amenityTailgate;

  @NonNull
  public final TextView amenityTailgateLabel;

  /**
   * Last amenity pair bind checks; after amenity_valet_label, bind moves on to the app bar.
   */
  @NonNull
  public final ImageView amenityValet;

  @NonNull
  public final TextView amenityValetLabel;

  /**
   * A nested binding object rather than a View. bind finds the included view by banner_layout and
   * wraps it with BannerLayoutBinding.bind, so callers reach the banner's inner views through this
   * object.
   */
  @NonNull
  public final BannerLayoutBinding bannerLayout;

  /**
   * Container found by book_reservation_amenities_container; the icon and label pairs above are
   * separate fields, so reaching them does not go through this container.
   */
  @NonNull
  public final LinearLayout bookReservationAmenitiesContainer;

  /**
   * Declared as plain View, so any view class placed at this id satisfies bind; only its absence
   * makes bind throw.
   */
  @NonNull
  public final View bookReservationAmenitiesContainerDivider;

  /**
   * RelativeLayout holding the cost views; bind casts to RelativeLayout, so changing the layout's
   * container class needs this type changed too.
   */
  @NonNull
  public final RelativeLayout bookReservationCostContainer;

  @NonNull
  public final View bookReservationCostContainerDivider;

  @NonNull
  public final TextView bookReservationDescription;

  @NonNull
  public final TextView bookReservationAmenitiesLabel;

  /**
   * Label next to the original value; its field sits here, but bind looks it up after
   * bookReservationOriginalValue.
   */
  @NonNull
  public final TextView bookReservationOriginalValueLabel;

  /**
   * Address view found by reservation_location_address; the constructor assigns it among the
   * bookReservation fields even though its parameter comes near the end of the list.
   */
  @NonNull
  public final TextView reservationLocationAddress;

  @NonNull
  public final TextView bookReservationDescriptionLabel;

  /**
   * Bound from the id book_reservation_dicount_price_container, spelled that way in the resource.
   * The field name does not match the id, so searching the layout for the field name will not find
   * this view.
   */
  @NonNull
  public final LinearLayout bookReservationDiscount;

  @NonNull
  public final TextView bookReservationDuration;

  /**
   * Hours text from book_reservation_hours, a different view from the hours container and label
   * that bind also requires.
   */
  @NonNull
  public final TextView bookReservationHours;

  @NonNull
  public final View bookReservationHoursContainerDivider;

  /**
   * Original price text; paired with bookReservationOriginalValueLabel and the discount container
   * when a price reduction is shown.
   */
  @NonNull
  public final TextView bookReservationOriginalValue;

  /**
   * Total cost text found by book_reservation_total_cost_value.
   */
  @NonNull
  public final TextView bookReservationTotalCostValue;

  /**
   * Discount amount text found by book_reservation_total_discount_value.
   */
  @NonNull
  public final TextView bookReservationTotalDiscountValue;

  /**
   * Must be a LoadingButton or a subclass at button_book_reservation; a plain Button there
   * compiles fine but makes bind fail with ClassCastException.
   */
  @NonNull
  public final LoadingButton buttonBookReservation;

  /**
   * Collapsing toolbar found by collapsing_toolbar; the plain Toolbar is a separate field looked
   * up later in bind.
   */
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final TextView eventTime;

  /**
   * Nested binding built from the view at event_veil, stored instead of the raw view, in the same
   * way as bannerLayout.
   */
  @NonNull
  public final EventVeilBinding eventVeil;

  /**
   * Nested binding for the view at googlepay_button. In bind its local is spelled
   * binding_googlePayButton, and the constructor passes it into this field.
   */
  @NonNull
  public final GooglePayButtonBinding googlepayButton;

  /**
   * Filled from the id defined in co.lorbemex.android.R, not from this app's R.
   */
  @NonNull
  public final ImageView header;

  /**
   * Container found by nav_container; it is required even though its children are not reached
   * through this binding.
   */
  @NonNull
  public final LinearLayout navContainer;

  /**
   * Custom payment view; the view at payment_section must be a ZoneDetailPayment for the cast in
   * bind to succeed.
   */
  @NonNull
  public final ZoneDetailPayment paymentSection;

  /**
   * Progress bar at progress_bar_reserve_booking, a view separate from the LoadingButton's own
   * state.
   */
  @NonNull
  public final ProgressBar progressBarReserveBooking;

  @NonNull
  public final TextView reservationLocationName;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Vehicle add and change are two separate TextViews, and bind requires both to exist whatever
   * state the vehicle section is in.
   */
  @NonNull
  public final TextView vehicleAdd;

  @NonNull
  public final TextView vehicleChange;

  /**
   * Custom vehicle view at vehicle_section; vehicleAdd and vehicleChange above are found
   * independently by their own ids, not through it.
   */
  @NonNull
  public final ZoneDetailVehicle vehicleSection;

  /**
   * The four venue date and time fields are separate TextViews; bind looks them up as end date,
   * end time, start date, start time, so a missing end date is reported before a missing start
   * date.
   */
  @NonNull
  public final TextView venueEventEndDate;

  @NonNull
  public final TextView venueEventEndTime;

  @NonNull
  public final TextView venueEventStartDate;

  @NonNull
  public final TextView venueEventStartTime;

  /**
   * Venue location text; bind checks it after venue_info_panel and just before the final
   * vertical_divide check.
   */
  @NonNull
  public final TextView venueLocation;

  /**
   * Private and called only from bind, which has already rejected every missing view. It does no
   * checks of its own and only assigns. Many parameters share the type TextView or View, so the
   * argument order in bind must match this list exactly: swapping two compiles, but puts the wrong
   * view in a field.
   */
  private FragmentBookReservationEventBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout amenitiesLeftColumn, @NonNull ImageView amenityAirportShuttle,
      @NonNull TextView amenityAirportShuttleLabel, @NonNull ImageView amenityAtm,
      @NonNull TextView amenityAtmLabel, @NonNull ImageView amenityCoveredParking,
      @NonNull TextView amenityCoveredParkingLabel, @NonNull ImageView amenityElevator,
      @NonNull TextView amenityElevatorLabel, @NonNull ImageView amenityEvCharging,
      @NonNull TextView amenityEvChargingLabel, @NonNull ImageView amenityHandicapAccessible,
      @NonNull TextView amenityHandicapAccessibleLabel, @NonNull ImageView amenityHeightClearance,
      @NonNull TextView amenityHeightClearanceLabel, @NonNull ImageView amenityInAndOut,
      @NonNull TextView amenityInAndOutLabel, @NonNull ImageView amenityMobilePermit,
      @NonNull TextView amenityMobilePermitLabel, @NonNull ImageView amenityMotorcycleParking,
      @NonNull TextView amenityMotorcycleParkingLabel,
      @NonNull ImageView amenityOversizedVehicle,
      @NonNull TextView amenityOversizedVehicleLabel, @NonNull ImageView amenityPaved,
      @NonNull TextView amenityPavedLabel, @NonNull ImageView amenityRestrooms,
      @NonNull TextView amenityRestroomsLabel, @NonNull ImageView amenitySecurity,
      @NonNull TextView amenitySecurityLabel, @NonNull ImageView amenitySelfParking,
      @NonNull TextView amenitySelfParkingLabel, @NonNull ImageView amenityTailgate,
      @NonNull TextView amenityTailgateLabel, @NonNull ImageView amenityValet,
      @NonNull TextView amenityValetLabel, @NonNull AppBarLayout appBar,
      @NonNull BannerLayoutBinding bannerLayout,
      @NonNull LinearLayout bookReservationAmenitiesContainer,
      @NonNull View bookReservationAmenitiesContainerDivider,
      @NonNull TextView bookReservationAmenitiesLabel,
      @NonNull RelativeLayout bookReservationCostContainer,
      @NonNull View bookReservationCostContainerDivider,
      @NonNull TextView bookReservationDescription,
      @NonNull View bookReservationDescriptionContainerDivider,
      @NonNull TextView bookReservationDescriptionLabel,
      @NonNull LinearLayout bookReservationDiscount,
      @NonNull TextView bookReservationDuration, @NonNull TextView bookReservationHours,
      @NonNull LinearLayout bookReservationHoursContainer,
      @NonNull View bookReservationHoursContainerDivider,
      @NonNull TextView bookReservationHoursLabel,
      @NonNull TextView bookReservationOriginalValue,
      @NonNull TextView bookReservationOriginalValueLabel,
      @NonNull TextView bookReservationTotalCostValue,
      @NonNull TextView bookReservationTotalDiscountValue,
      @NonNull LoadingButton buttonBookReservation,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView directions,
      @NonNull TextView directionsLabel, @NonNull TextView eventName,
      @NonNull TextView eventTime, @NonNull EventVeilBinding eventVeil,
      @NonNull GooglePayButtonBinding googlepayButton, @NonNull ImageView header,
      @NonNull TextView licensePlate, @NonNull LinearLayout navContainer,
      @NonNull LinearLayout parkingTimePanel, @NonNull ZoneDetailPayment paymentSection,
      @NonNull ProgressBar progressBarReserveBooking, @NonNull TextView reservationLocationAddress,
      @NonNull TextView reservationLocationName, @NonNull Toolbar toolbar,
      @NonNull TextView vehicleAdd, @NonNull TextView vehicleChange,
      @NonNull LinearLayout vehicleContents, @NonNull TextView vehicleEmptyState,
      @NonNull ImageView vehicleIcon,
      @NonNull ZoneDetailVehicle vehicleSection, @NonNull TextView venueEventEndDate,
      @NonNull TextView venueEventEndTime, @NonNull TextView venueEventStartDate,
      @NonNull TextView venueEventStartTime, @NonNull LinearLayout venueInfoPanel,
      @NonNull TextView venueLocation, @NonNull View verticalDivide) {
    // Field assignment order differs from parameter order; reservationLocationAddress, for
    // instance, is assigned among the bookReservation fields. When editing, match by name rather
    // than by position.
    this.rootView = rootView;
    this.amenitiesLeftColumn = amenitiesLeftColumn;
    this.amenityAirportShuttle = amenityAirportShuttle;
    this.amenityAirportShuttleLabel = amenityAirportShuttleLabel;
    this.amenityAtm = amenityAtm;
    this.amenityAtmLabel = amenityAtmLabel;
    this.amenityCoveredParking = amenityCoveredParking;
    this.amenityCoveredParkingLabel = amenityCoveredParkingLabel;
    this.amenityElevator = amenityElevator;
    this.amenityElevatorLabel = amenityElevatorLabel;
    this.amenityEvCharging = amenityEvCharging;
    this.amenityEvChargingLabel = amenityEvChargingLabel;
    this.amenityHandicapAccessible = amenityHandicapAccessible;
    this.amenityHandicapAccessibleLabel = amenityHandicapAccessibleLabel;
    this.amenityHeightClearance = amenityHeightClearance;
    this.amenityHeightClearanceLabel = amenityHeightClearanceLabel;
    this.amenityInAndOut = amenityInAndOut;
    this.amenityInAndOutLabel = amenityInAndOutLabel;
    this.amenityMobilePermit = amenityMobilePermit;
    this.amenityMobilePermitLabel = amenityMobilePermitLabel;
    this.amenityMotorcycleParking = amenityMotorcycleParking;
    this.amenityMotorcycleParkingLabel = amenityMotorcycleParkingLabel;
    this.amenityOversizedVehicle = amenityOversizedVehicle;
    this.amenityOversizedVehicleLabel = amenityOversizedVehicleLabel;
    this.amenityPaved = amenityPaved;
    this.amenityPavedLabel = amenityPavedLabel;
    this.amenityRestrooms = amenityRestrooms;
    this.amenityRestroomsLabel = amenityRestroomsLabel;
    this.amenitySecurity = amenitySecurity;
    this.amenitySecurityLabel = amenitySecurityLabel;
    this.amenitySelfParking = amenitySelfParking;
    this.amenitySelfParkingLabel = amenitySelfParkingLabel;
    this.amenityTailgate = amenityTailgate;
    this.amenityTailgateLabel = amenityTailgateLabel;
    this.amenityValet = amenityValet;
    this.amenityValetLabel = amenityValetLabel;
    this.bannerLayout = bannerLayout;
    this.bookReservationAmenitiesContainer = bookReservationAmenitiesContainer;
    this.bookReservationAmenitiesContainerDivider = bookReservationAmenitiesContainerDivider;
    this.bookReservationCostContainer = bookReservationCostContainer;
    this.bookReservationCostContainerDivider = bookReservationCostContainerDivider;
    this.bookReservationDescription = bookReservationDescription;
    this.bookReservationAmenitiesLabel = bookReservationAmenitiesLabel;
    this.bookReservationOriginalValueLabel = bookReservationOriginalValueLabel;
    this.reservationLocationAddress = reservationLocationAddress;
    this.bookReservationDescriptionLabel = bookReservationDescriptionLabel;
    this.bookReservationDiscount = bookReservationDiscount;
    this.bookReservationDuration = bookReservationDuration;
    this.bookReservationHours = bookReservationHours;
    this.bookReservationHoursContainerDivider = bookReservationHoursContainerDivider;
    this.bookReservationOriginalValue = bookReservationOriginalValue;
    this.bookReservationTotalCostValue = bookReservationTotalCostValue;
    this.bookReservationTotalDiscountValue = bookReservationTotalDiscountValue;
    this.buttonBookReservation = buttonBookReservation;
    this.collapsingToolbar = collapsingToolbar;
    this.eventName = eventName;
    this.eventTime = eventTime;
    this.eventVeil = eventVeil;
    this.googlepayButton = googlepayButton;
    this.header = header;
    this.navContainer = navContainer;
    this.paymentSection = paymentSection;
    this.progressBarReserveBooking = progressBarReserveBooking;
    this.reservationLocationName = reservationLocationName;
    this.toolbar = toolbar;
    this.vehicleAdd = vehicleAdd;
    this.vehicleChange = vehicleChange;
    this.vehicleSection = vehicleSection;
    this.venueEventEndDate = venueEventEndDate;
    this.venueEventEndTime = venueEventEndTime;
    this.venueEventStartDate = venueEventStartDate;
    this.venueEventStartTime = venueEventStartTime;
    this.venueLocation = venueLocation;
  }

  /**
   * Satisfies ViewBinding by returning the root bind received, typed as CoordinatorLayout rather
   * than View so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching. Without a parent, LayoutInflater does not turn the
   * root element's layout_ attributes into layout parameters, so callers that need them should use
   * the three-argument form with a parent.
   */
  @NonNull
  public static FragmentBookReservationEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because this method calls parent.addView
   * on it.
   */
  @NonNull
  public static FragmentBookReservationEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent. Passing parent still lets the root's layout parameters be built for that parent's
    // type.
    View root = inflater.inflate(R.layout.fragment_book_reservation_event, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation and before bind, so the binding's root is the
      // new view even once it sits inside parent.
      parent.addView(root);
    }
    // bind runs on the fresh root and throws if the layout resource lacks any required id.
    return bind(root);
  }

  /**
   * Builds a binding over a tree already inflated from this layout. Each lookup uses
   * ViewBindings.findChildViewById, which searches below rootView. The result is cast to the
   * local's declared type, so a view with the right id but an incompatible class fails with
   * ClassCastException rather than the missing-view message.
   */
  @NonNull
  public static FragmentBookReservationEventBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported.
    int id;
    // The labeled block lets any failed lookup jump straight past it to the error report. Only a
    // fully successful run reaches the return inside, so the code after the block runs only on
    // failure.
    missingId: {
      // id is set before each lookup so that a break still holds the id that failed. For example,
      // if amenities_left_column is absent, the first check breaks with id equal to
      // R.id.amenities_left_column and no other view is searched.
      id = R.id.amenities_left_column;
      RelativeLayout amenitiesLeftColumn = ViewBindings.findChildViewById(rootView, id);
      if (amenitiesLeftColumn == null) {
        break missingId;
      }

      // Lookups continue in this fixed order. When several views are missing, only the first in
      // this sequence is reported, so fixing one can reveal the next on a later run.
      id = R.id.amenity_airport_shuttle;
      ImageView amenityAirportShuttle = ViewBindings.findChildViewById(rootView, id);
      if (amenityAirportShuttle == null) {
        break missingId;
      }

      id = R.id.amenity_airport_shuttle_label;
      TextView amenityAirportShuttleLabel = ViewBindings.findChildViewById(rootView, id);
      if (amenityAirportShuttleLabel == null) {
        break missingId;
      }

      id = R.id.amenity_atm;
      ImageView amenityAtm = ViewBindings.findChildViewById(rootView, id);
      if (amenityAtm == null) {
        break missingId;
      }

      id = R.id.amenity_atm_label;
      TextView amenityAtmLabel = ViewBindings.findChildViewById(rootView, id);
      if (amenityAtmLabel == null) {
        break missingId;
      }

      id = R.id.amenity_covered_parking;
      ImageView amenityCoveredParking = ViewBindings.findChildViewById(rootView, id);
      if (amenityCoveredParking == null) {
        break missingId;
      }

      id = R.id.amenity_covered_parking_label;
      TextView amenityCoveredParkingLabel = ViewBindings.findChildViewById(rootView, id);
      if (amenityCoveredParkingLabel == null) {
        break missingId;
      }

      id = R.id.amenity_elevator;
      ImageView amenityElevator = ViewBindings.findChildViewById(rootView, id);
      if (amenityElevator == null) {
        break missingId;
      }

      id = R.id.amenity_elevator_label;
      TextView amenityElevatorLabel = ViewBindings.findChildViewById(rootView, id);
      if (amenityElevatorLabel == null) {
        break missingId;
      }

      id = R.id.amenity_ev_charging;
      ImageView amenityEvCharging = ViewBindings.findChildViewById(rootView, id);
      if (amenityEvCharging == null) {
        break missingId;
      }

      id = R.id.amenity_ev_charging_label;
      TextView amenityEvChargingLabel = ViewBindings.findChildViewById(rootView, id);
      if (amenityEvChargingLabel == null) {
        break missingId;
      }

      id = R.id.amenity_handicap_accessible;
      ImageView amenityHandicapAccessible = ViewBindings.findChildViewById(rootView, id);
      if (amenityHandicapAccessible == null) {
        break missingId;
      }

      id = R.id.amenity_handicap_accessible_label;
      TextView amenityHandicapAccessibleLabel = ViewBindings.findChildViewById(rootView, id);
      if (amenityHandicapAccessibleLabel == null) {
        break missingId;
      }

      id = R.id.amenity_height_clearance;
      ImageView amenityHeightClearance = ViewBindings.findChildViewById(rootView, id);
      if (amenityHeightClearance == null) {
        break missingId;
      }

      id = R.id.amenity_height_clearance_label;
      TextView amenityHeightClearanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (amenityHeightClearanceLabel == null) {
        break missingId;
      }

      id = R.id.amenity_in_and_out;
      ImageView amenityInAndOut = ViewBindings.findChildViewById(rootView, id);
      if (amenityInAndOut == null) {
        break missingId;
      }

      id = R.id.amenity_in_and_out_label;
      TextView amenityInAndOutLabel = ViewBindings.findChildViewById(rootView, id);
      if (amenityInAndOutLabel == null) {
        break missingId;
      }

      id = R.id.amenity_mobile_permit;
      ImageView amenityMobilePermit = ViewBindings.findChildViewById(rootView, id);
      if (amenityMobilePermit == null) {
        break missingId;
      }

      id = R.id.amenity_mobile_permit_label;
      TextView amenityMobilePermitLabel = ViewBindings.findChildViewById(rootView, id);
      if (amenityMobilePermitLabel == null) {
        break missingId;
      }

      id = R.id.amenity_motorcycle_parking;
      ImageView amenityMotorcycleParking = ViewBindings.findChildViewById(rootView, id);
      if (amenityMotorcycleParking == null) {
        break missingId;
      }

      id = R.id.amenity_motorcycle_parking_label;
      TextView amenityMotorcycleParkingLabel = ViewBindings.findChildViewById(rootView, id);
      if (amenityMotorcycleParkingLabel == null) {
        break missingId;
      }

      id = R.id.amenity_oversized_vehicle;
      ImageView amenityOversizedVehicle = ViewBindings.findChildViewById(rootView, id);
      if (amenityOversizedVehicle == null) {
        break missingId;
      }

      id = R.id.amenity_oversized_vehicle_label;
      TextView amenityOversizedVehicleLabel = ViewBindings.findChildViewById(rootView, id);
      if (amenityOversizedVehicleLabel == null) {
        break missingId;
      }

      id = R.id.amenity_paved;
      ImageView amenityPaved = ViewBindings.findChildViewById(rootView, id);
      if (amenityPaved == null) {
        break missingId;
      }

      id = R.id.amenity_paved_label;
      TextView amenityPavedLabel = ViewBindings.findChildViewById(rootView, id);
      if (amenityPavedLabel == null) {
        break missingId;
      }

      id = R.id.amenity_restrooms;
      ImageView amenityRestrooms = ViewBindings.findChildViewById(rootView, id);
      if (amenityRestrooms == null) {
        break missingId;
      }

      id = R.id.amenity_restrooms_label;
      TextView amenityRestroomsLabel = ViewBindings.findChildViewById(rootView, id);
      if (amenityRestroomsLabel == null) {
        break missingId;
      }

      id = R.id.amenity_security;
      ImageView amenitySecurity = ViewBindings.findChildViewById(rootView, id);
      if (amenitySecurity == null) {
        break missingId;
      }

      id = R.id.amenity_security_label;
      TextView amenitySecurityLabel = ViewBindings.findChildViewById(rootView, id);
      if (amenitySecurityLabel == null) {
        break missingId;
      }

      id = R.id.amenity_self_parking;
      ImageView amenitySelfParking = ViewBindings.findChildViewById(rootView, id);
      if (amenitySelfParking == null) {
        break missingId;
      }

      id = R.id.amenity_self_parking_label;
      TextView amenitySelfParkingLabel = ViewBindings.findChildViewById(rootView, id);
      if (amenitySelfParkingLabel == null) {
        break missingId;
      }

      id = R.id.amenity_tailgate;
      ImageView amenityTailgate = ViewBindings.findChildViewById(rootView, id);
      if (amenityTailgate == null) {
        break missingId;
      }

      id = R.id.amenity_tailgate_label;
      TextView amenityTailgateLabel = ViewBindings.findChildViewById(rootView, id);
      if (amenityTailgateLabel == null) {
        break missingId;
      }

      id = R.id.amenity_valet;
      ImageView amenityValet = ViewBindings.findChildViewById(rootView, id);
      if (amenityValet == null) {
        break missingId;
      }

      id = R.id.amenity_valet_label;
      TextView amenityValetLabel = ViewBindings.findChildViewById(rootView, id);
      if (amenityValetLabel == null) {
        break missingId;
      }

      // The app bar must exist as an AppBarLayout for bind to continue; removing it from the
      // layout makes bind throw with id appbar.
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Declared as plain View because the found view is just the root of an included layout; the
      // typed wrapper is built a few steps later.
      View bannerLayout;
      id = R.id.banner_layout;
      bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so this call never passes null to
      // BannerLayoutBinding.bind. The wrapper, not the raw view, reaches the constructor.
      BannerLayoutBinding binding_bannerLayout = BannerLayoutBinding.bind(bannerLayout);

      id = R.id.book_reservation_amenities_container;
      LinearLayout bookReservationAmenitiesContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationAmenitiesContainer == null) {
        break missingId;
      }

      id = R.id.book_reservation_amenities_container_divider;
      View bookReservationAmenitiesContainerDivider = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationAmenitiesContainerDivider == null) {
        break missingId;
      }

      id = R.id.book_reservation_amenities_label;
      TextView bookReservationAmenitiesLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationAmenitiesLabel == null) {
        break missingId;
      }

      id = R.id.book_reservation_cost_container;
      RelativeLayout bookReservationCostContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationCostContainer == null) {
        break missingId;
      }

      id = R.id.book_reservation_cost_container_divider;
      View bookReservationCostContainerDivider = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationCostContainerDivider == null) {
        break missingId;
      }

      id = R.id.book_reservation_description;
      TextView bookReservationDescription = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationDescription == null) {
        break missingId;
      }

      id = R.id.book_reservation_description_container_divider;
      View bookReservationDescriptionContainerDivider = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationDescriptionContainerDivider == null) {
        break missingId;
      }

      id = R.id.book_reservation_description_label;
      TextView bookReservationDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationDescriptionLabel == null) {
        break missingId;
      }

      // The resource id is spelled dicount as it stands, and its view goes into the
      // bookReservationDiscount local. Renaming the id in the layout therefore requires changing
      // this reference.
      id = R.id.book_reservation_dicount_price_container;
      LinearLayout bookReservationDiscount = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationDiscount == null) {
        break missingId;
      }

      id = R.id.book_reservation_duration;
      TextView bookReservationDuration = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationDuration == null) {
        break missingId;
      }

      id = R.id.book_reservation_hours;
      TextView bookReservationHours = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationHours == null) {
        break missingId;
      }

      // The hours container and hours label must exist for bind to succeed, alongside the hours
      // text found just before.
      id = R.id.book_reservation_hours_container;
      LinearLayout bookReservationHoursContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationHoursContainer == null) {
        break missingId;
      }

      id = R.id.book_reservation_hours_container_divider;
      View bookReservationHoursContainerDivider = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationHoursContainerDivider == null) {
        break missingId;
      }

      id = R.id.book_reservation_hours_label;
      TextView bookReservationHoursLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationHoursLabel == null) {
        break missingId;
      }

      id = R.id.book_reservation_original_value;
      TextView bookReservationOriginalValue = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationOriginalValue == null) {
        break missingId;
      }

      id = R.id.book_reservation_original_value_label;
      TextView bookReservationOriginalValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationOriginalValueLabel == null) {
        break missingId;
      }

      id = R.id.book_reservation_total_cost_value;
      TextView bookReservationTotalCostValue = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationTotalCostValue == null) {
        break missingId;
      }

      id = R.id.book_reservation_total_discount_value;
      TextView bookReservationTotalDiscountValue = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationTotalDiscountValue == null) {
        break missingId;
      }

      id = R.id.button_book_reservation;
      LoadingButton buttonBookReservation = ViewBindings.findChildViewById(rootView, id);
      if (buttonBookReservation == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The directions icon and its label are both required, and either one missing stops bind
      // with its own id.
      id = R.id.directions;
      ImageView directions = ViewBindings.findChildViewById(rootView, id);
      if (directions == null) {
        break missingId;
      }

      id = R.id.directions_label;
      TextView directionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (directionsLabel == null) {
        break missingId;
      }

      id = R.id.event_name;
      TextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.event_time;
      TextView eventTime = ViewBindings.findChildViewById(rootView, id);
      if (eventTime == null) {
        break missingId;
      }

      // Same two-step pattern as the banner: find the included root as a View, check it, then wrap
      // it.
      View eventVeil;
      id = R.id.event_veil;
      eventVeil = ViewBindings.findChildViewById(rootView, id);
      if (eventVeil == null) {
        break missingId;
      }
      // The EventVeilBinding wrapper is what the constructor receives for the eventVeil field.
      EventVeilBinding binding_eventVeil = EventVeilBinding.bind(eventVeil);

      View googlepayButton;
      id = R.id.googlepay_button;
      googlepayButton = ViewBindings.findChildViewById(rootView, id);
      if (googlepayButton == null) {
        break missingId;
      }
      // Local name binding_googlePayButton differs in case from the field googlepayButton; it is
      // passed positionally into that field.
      GooglePayButtonBinding binding_googlePayButton = GooglePayButtonBinding.bind(googlepayButton);

      // The header id comes from co.lorbemex.android.R, not from this app's R like every other lookup
      // here. The layout's header view must carry the id that class defines, or bind stops at this
      // step.
      id = co.lorbemex.android.R.id.header;
      // On failure here, id holds the value from that other R class, so getResourceName below
      // reports the header under that package's name rather than this app's.
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // License plate text must be present at license_plate for the lookup to pass.
      id = R.id.license_plate;
      TextView licensePlate = ViewBindings.findChildViewById(rootView, id);
      if (licensePlate == null) {
        break missingId;
      }

      id = R.id.nav_container;
      LinearLayout navContainer = ViewBindings.findChildViewById(rootView, id);
      if (navContainer == null) {
        break missingId;
      }

      id = R.id.parking_time_panel;
      LinearLayout parkingTimePanel = ViewBindings.findChildViewById(rootView, id);
      if (parkingTimePanel == null) {
        break missingId;
      }

      // The view at payment_section must be a ZoneDetailPayment; any other class there fails the
      // cast instead of the null check.
      id = R.id.payment_section;
      ZoneDetailPayment paymentSection = ViewBindings.findChildViewById(rootView, id);
      if (paymentSection == null) {
        break missingId;
      }

      id = R.id.progress_bar_reserve_booking;
      ProgressBar progressBarReserveBooking = ViewBindings.findChildViewById(rootView, id);
      if (progressBarReserveBooking == null) {
        break missingId;
      }

      id = R.id.reservation_location_address;
      TextView reservationLocationAddress = ViewBindings.findChildViewById(rootView, id);
      if (reservationLocationAddress == null) {
        break missingId;
      }

      id = R.id.reservation_location_name;
      TextView reservationLocationName = ViewBindings.findChildViewById(rootView, id);
      if (reservationLocationName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vehicle_add;
      TextView vehicleAdd = ViewBindings.findChildViewById(rootView, id);
      if (vehicleAdd == null) {
        break missingId;
      }

      id = R.id.vehicle_change;
      TextView vehicleChange = ViewBindings.findChildViewById(rootView, id);
      if (vehicleChange == null) {
        break missingId;
      }

      // Vehicle contents, empty-state text and icon are all required, so a layout that drops any
      // of them fails here.
      id = R.id.vehicle_contents;
      LinearLayout vehicleContents = ViewBindings.findChildViewById(rootView, id);
      if (vehicleContents == null) {
        break missingId;
      }

      id = R.id.vehicle_empty_state;
      TextView vehicleEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (vehicleEmptyState == null) {
        break missingId;
      }

      id = R.id.vehicle_icon;
      ImageView vehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIcon == null) {
        break missingId;
      }

      id = R.id.vehicle_section;
      ZoneDetailVehicle vehicleSection = ViewBindings.findChildViewById(rootView, id);
      if (vehicleSection == null) {
        break missingId;
      }

      id = R.id.venue_event_end_date;
      TextView venueEventEndDate = ViewBindings.findChildViewById(rootView, id);
      if (venueEventEndDate == null) {
        break missingId;
      }

      id = R.id.venue_event_end_time;
      TextView venueEventEndTime = ViewBindings.findChildViewById(rootView, id);
      if (venueEventEndTime == null) {
        break missingId;
      }

      id = R.id.venue_event_start_date;
      TextView venueEventStartDate = ViewBindings.findChildViewById(rootView, id);
      if (venueEventStartDate == null) {
        break missingId;
      }

      id = R.id.venue_event_start_time;
      TextView venueEventStartTime = ViewBindings.findChildViewById(rootView, id);
      if (venueEventStartTime == null) {
        break missingId;
      }

      // The venue info panel must exist as a LinearLayout, checked between the venue time fields
      // and venueLocation.
      id = R.id.venue_info_panel;
      LinearLayout venueInfoPanel = ViewBindings.findChildViewById(rootView, id);
      if (venueInfoPanel == null) {
        break missingId;
      }

      id = R.id.venue_location;
      TextView venueLocation = ViewBindings.findChildViewById(rootView, id);
      if (venueLocation == null) {
        break missingId;
      }

      // Last lookup; getting past this check means every required id was found.
      id = R.id.vertical_divide;
      View verticalDivide = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivide == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout runs only after all lookups succeed, so a root of another
      // class passes every lookup and then fails here with ClassCastException. Arguments are
      // positional and must follow the constructor's parameter order.
      return new FragmentBookReservationEventBinding((CoordinatorLayout) rootView,
          amenitiesLeftColumn, amenityAirportShuttle, amenityAirportShuttleLabel, amenityAtm,
          amenityAtmLabel, amenityCoveredParking, amenityCoveredParkingLabel, amenityElevator,
          amenityElevatorLabel, amenityEvCharging, amenityEvChargingLabel,
          amenityHandicapAccessible, amenityHandicapAccessibleLabel, amenityHeightClearance,
          amenityHeightClearanceLabel, amenityInAndOut, amenityInAndOutLabel, amenityMobilePermit,
          amenityMobilePermitLabel, amenityMotorcycleParking, amenityMotorcycleParkingLabel,
          amenityOversizedVehicle, amenityOversizedVehicleLabel, amenityPaved, amenityPavedLabel,
          amenityRestrooms, amenityRestroomsLabel, amenitySecurity, amenitySecurityLabel,
          amenitySelfParking, amenitySelfParkingLabel, amenityTailgate, amenityTailgateLabel,
          amenityValet, amenityValetLabel, appBar, binding_bannerLayout,
          bookReservationAmenitiesContainer,
          bookReservationAmenitiesContainerDivider, bookReservationAmenitiesLabel,
          bookReservationCostContainer, bookReservationCostContainerDivider,
          bookReservationDescription, bookReservationDescriptionContainerDivider,
          bookReservationDescriptionLabel, bookReservationDiscount,
          bookReservationDuration, bookReservationHours, bookReservationHoursContainer,
          bookReservationHoursContainerDivider, bookReservationHoursLabel,
          bookReservationOriginalValue, bookReservationOriginalValueLabel,
          bookReservationTotalCostValue, bookReservationTotalDiscountValue, buttonBookReservation,
          collapsingToolbar, directions, directionsLabel, eventName, eventTime, binding_eventVeil,
          binding_googlePayButton, header, licensePlate, navContainer, parkingTimePanel,
          paymentSection, progressBarReserveBooking, reservationLocationAddress, reservationLocationName, toolbar,
          vehicleAdd, vehicleChange, vehicleContents, vehicleEmptyState, vehicleIcon, vehicleSection,
          venueEventEndDate, venueEventEndTime, venueEventStartDate, venueEventStartTime,
          venueInfoPanel, venueLocation, verticalDivide);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:type/entry
    // string, so a missing amenity_atm gives "Missing required view with ID:
    // <package>:id/amenity_atm". An id unknown to the resources would make getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means every binding that bind returns has all its views
    // present, matching the @NonNull return and field annotations.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
