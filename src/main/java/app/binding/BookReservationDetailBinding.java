/*
 * Holds typed references to the views of the reservation detail screen layout, so screen code can
 * reach them without looking each one up by id. The inflate overloads inflate that layout,
 * optionally add the root to a parent, and pass the root to bind. bind finds each required child
 * by id in a fixed order, stops at the first one that is absent, and throws a NullPointerException
 * naming that id's resource. If all are found, it casts the root to CoordinatorLayout and builds
 * the instance through the private constructor. Two included sub-layouts, the banner and the event
 * veil, are wrapped in their own binding objects rather than kept as plain views.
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

/**
 * Implements ViewBinding so callers can treat it like any other binding and get its root through
 * getRoot; every public field is final and set once in the constructor, so an instance reflects
 * the view tree as it stood when bind ran and is never re-pointed afterwards.
 */
@SuppressWarnings("all")
public final class BookReservationDetailBinding implements ViewBinding {
    /**
     * The root passed to bind, already cast to CoordinatorLayout there; it stays private and is
     * reached only through getRoot.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * RelativeLayout looked up by the amenities_left_column id; bind fails if the layout lacks it,
     * even though it is only a container.
     */
    @NonNull
    public final RelativeLayout amenitiesLeftColumn;

    /**
     * The amenity views come in pairs of an ImageView icon and a TextView label, from
     * amenityAirportShuttle down to amenityValet; each half of a pair is found by its own id in
     * bind, so a layout that drops either one makes binding fail.
     */
    @NonNull
    public final ImageView amenityAirportShuttle;

    /**
     * Label TextView paired with the airport shuttle icon above; its id is the icon's id with a
     * _label suffix, the same pattern every amenity pair follows.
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

    /**
     * Icon for the height clearance amenity; unlike the other views, it is typed as ImageView here
     * and cast implicitly by the generic lookup in bind, so a different view class under that id
     * fails with ClassCastException there.
     */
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

    @NonNull
    public final ImageView amenityOversizedVehicle;

    @NonNull
    public final TextView amenityOversizedVehicleLabel;

    /**
     * Icon and label for the paved amenity follow the same pairing rule as the rest of the amenity
     * fields.
     */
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
     * Last amenity pair; together with the fields above it there are eighteen icon and label
     * pairs, thirty-six views in all, looked up in the same order as declared here.
     */
    @NonNull
    public final ImageView amenityValet;

    @NonNull
    public final TextView amenityValetLabel;

    /**
     * Not a raw View but a BannerLayoutBinding, built in bind from the view with the banner_layout
     * id; the banner's own children are reached through this nested binding.
     */
    @NonNull
    public final BannerLayoutBinding bannerLayout;

    /**
     * LinearLayout holding the amenity rows; the divider field below is a separate view, so hiding
     * the container does not by itself hide the divider.
     */
    @NonNull
    public final LinearLayout bookReservationAmenitiesContainer;

    /**
     * Plain View used as a divider under the amenities container; kept as View because only its
     * visibility or layout is reachable without a more specific type.
     */
    @NonNull
    public final View bookReservationAmenitiesContainerDivider;

    /**
     * RelativeLayout wrapping the cost rows; like the amenities section it has its own divider
     * field below.
     */
    @NonNull
    public final RelativeLayout bookReservationCostContainer;

    @NonNull
    public final View bookReservationCostContainerDivider;

    /**
     * TextView found by the book_reservation_description id; its label is the separate TextView
     * declared next.
     */
    @NonNull
    public final TextView bookReservationDescription;

    @NonNull
    public final TextView bookReservationDescriptionLabel;

    /**
     * Holds the LinearLayout found by the book_reservation_dicount_price_container id; the
     * constructor maps the bookReservationDicountPriceContainer parameter onto this field, so the
     * field name and the id differ.
     */
    @NonNull
    public final LinearLayout bookReservationDiscountLabel;

    /**
     * TextView found by the book_reservation_duration id; start and end time views are separate
     * fields below.
     */
    @NonNull
    public final TextView bookReservationDuration;

    @NonNull
    public final TextView bookReservationEndTime;

    @NonNull
    public final TextView bookReservationHours;

    /**
     * LinearLayout for the hours section, paired with its divider field below.
     */
    @NonNull
    public final LinearLayout bookReservationHoursContainer;

    @NonNull
    public final View bookReservationHoursContainerDivider;

    /**
     * TextView found by the book_reservation_original_value id; its matching label view is looked
     * up in bind but is not a field here.
     */
    @NonNull
    public final TextView bookReservationOriginalValue;

    @NonNull
    public final TextView bookReservationStartTime;

    /**
     * Bound to the id book_reservation_total_cost_value, not an id named after this field.
     */
    @NonNull
    public final TextView bookReservationTotalCost;

    /**
     * Bound to the id book_reservation_total_discount_value, following the same _value naming as
     * the total cost view.
     */
    @NonNull
    public final TextView bookReservationTotalDiscount;

    /**
     * A LoadingButton from the app's UI library, found by the button_book_reservation id; its type
     * comes from the generic lookup in bind.
     */
    @NonNull
    public final LoadingButton buttonBookReservation;

    /**
     * Material CollapsingToolbarLayout found by the collapsing_toolbar id; the toolbar field below
     * is a separate lookup.
     */
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    /**
     * Nested binding for the included event veil sub-layout, built in bind right after the
     * event_veil view is found.
     */
    @NonNull
    public final EventVeilBinding eventVeil;

    /**
     * Its id comes from an R class in a different package than the rest of this file, so renaming
     * that id in that module changes what this lookup resolves to.
     */
    @NonNull
    public final ImageView header;

    @NonNull
    public final LinearLayout navContainer;

    /**
     * Custom ZoneDetailPayment view found by the payment_section id; its class comes from the
     * payments package imported above.
     */
    @NonNull
    public final ZoneDetailPayment paymentSection;

    /**
     * ProgressBar found by the reservation_detail_progress id.
     */
    @NonNull
    public final ProgressBar reservationDetailProgress;

    @NonNull
    public final TextView reservationLocationAddress;

    @NonNull
    public final TextView reservationLocationName;

    /**
     * AppCompat Toolbar, not the platform android.widget.Toolbar, per the import above; a layout
     * using the other class under this id would fail with ClassCastException in bind.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Custom ZoneDetailVehicle view found by the vehicle_section id; it is the last lookup in
     * bind.
     */
    @NonNull
    public final ZoneDetailVehicle vehicleSection;

    /**
     * Private, so bind is the only way to build an instance. Many parameters share a type (dozens
     * are TextView or ImageView), so the argument order in the call inside bind must match this
     * list exactly; swapping two same-typed arguments would compile and silently bind the wrong
     * views.
     */
    private BookReservationDetailBinding(@NonNull CoordinatorLayout rootView,
            @NonNull RelativeLayout amenitiesLeftColumn, @NonNull ImageView amenityAirportShuttle,
            @NonNull TextView amenityAirportShuttleLabel, @NonNull ImageView amenityAtm,
            @NonNull TextView amenityAtmLabel, @NonNull ImageView amenityCoveredParking,
            @NonNull TextView amenityCoveredParkingLabel, @NonNull ImageView amenityElevator,
            @NonNull TextView amenityElevatorLabel, @NonNull ImageView amenityEvCharging,
            @NonNull TextView amenityEvChargingLabel, @NonNull ImageView amenityHandicapAccessible,
            @NonNull TextView amenityHandicapAccessibleLabel,
            @NonNull ImageView amenityHeightClearance,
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
            @NonNull TextView amenityValetLabel, @NonNull AppBarLayout appbar,
            @NonNull BannerLayoutBinding bannerLayout,
            @NonNull LinearLayout bookReservationAmenitiesContainer,
            @NonNull View bookReservationAmenitiesContainerDivider,
            @NonNull TextView bookReservationAmenitiesLabel,
            @NonNull RelativeLayout bookReservationCostContainer,
            @NonNull View bookReservationCostContainerDivider,
            @NonNull TextView bookReservationDescription,
            @NonNull View bookReservationDescriptionContainerDivider,
            @NonNull TextView bookReservationDescriptionLabel,
            @NonNull LinearLayout bookReservationDicountPriceContainer,
            @NonNull TextView bookReservationDuration, @NonNull TextView bookReservationEndTime,
            @NonNull TextView bookReservationHours,
            @NonNull LinearLayout bookReservationHoursContainer,
            @NonNull View bookReservationHoursContainerDivider,
            @NonNull TextView bookReservationHoursLabel,
            @NonNull TextView bookReservationOriginalValue,
            @NonNull TextView bookReservationOriginalValueLabel,
            @NonNull TextView bookReservationStartTime, @NonNull TextView bookReservationTotalCost,
            @NonNull TextView bookReservationTotalDiscount,
            @NonNull LoadingButton buttonBookReservation,
            @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView directions,
            @NonNull TextView directionsLabel, @NonNull EventVeilBinding eventVeil,
            @NonNull RelativeLayout favoriteZone, @NonNull ImageView header,
            @NonNull LinearLayout navContainer, @NonNull ZoneDetailPayment paymentSection,
            @NonNull ProgressBar reservationDetailProgress,
            @NonNull TextView reservationLocationAddress,
            @NonNull TextView reservationLocationName,
            @NonNull LinearLayout reservationTimeContainer, @NonNull Toolbar toolbar,
            @NonNull ZoneDetailVehicle vehicleSection) {
        // Stored for getRoot; it is the same object bind received, not a copy.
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
        // Receives the nested BannerLayoutBinding built in bind, not the raw banner view.
        this.bannerLayout = bannerLayout;
        this.bookReservationAmenitiesContainer = bookReservationAmenitiesContainer;
        this.bookReservationAmenitiesContainerDivider = bookReservationAmenitiesContainerDivider;
        this.bookReservationCostContainer = bookReservationCostContainer;
        this.bookReservationCostContainerDivider = bookReservationCostContainerDivider;
        this.bookReservationDescription = bookReservationDescription;
        this.bookReservationDescriptionLabel = bookReservationDescriptionLabel;
        // Field and parameter names differ: the parameter named for the discount price container
        // fills the field named bookReservationDiscountLabel.
        this.bookReservationDiscountLabel = bookReservationDicountPriceContainer;
        this.bookReservationDuration = bookReservationDuration;
        this.bookReservationEndTime = bookReservationEndTime;
        this.bookReservationHours = bookReservationHours;
        this.bookReservationHoursContainer = bookReservationHoursContainer;
        this.bookReservationHoursContainerDivider = bookReservationHoursContainerDivider;
        this.bookReservationOriginalValue = bookReservationOriginalValue;
        this.bookReservationStartTime = bookReservationStartTime;
        this.bookReservationTotalCost = bookReservationTotalCost;
        this.bookReservationTotalDiscount = bookReservationTotalDiscount;
        this.buttonBookReservation = buttonBookReservation;
        this.collapsingToolbar = collapsingToolbar;
        // Receives the nested EventVeilBinding built in bind, mirroring how bannerLayout is
        // handled.
        this.eventVeil = eventVeil;
        this.header = header;
        this.navContainer = navContainer;
        this.paymentSection = paymentSection;
        this.reservationDetailProgress = reservationDetailProgress;
        this.reservationLocationAddress = reservationLocationAddress;
        this.reservationLocationName = reservationLocationName;
        this.toolbar = toolbar;
        this.vehicleSection = vehicleSection;
    }

    /**
     * Returns CoordinatorLayout instead of View, a covariant override of ViewBinding.getRoot that
     * lets callers skip the cast.
     */
    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        // Returns the same stored root on every call; no lookup or inflation happens here.
        return rootView;
    }

    /**
     * Convenience form for a root that has no parent yet, for example when the view is handed to
     * setContentView afterwards.
     */
    @NonNull
    public static BookReservationDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater cannot build layout params for the root, so the
        // root's layout_ attributes from the XML are not applied until it is added somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because the root is added to it.
     */
    @NonNull
    public static BookReservationDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot always false, even when attaching is wanted, because with
        // true LayoutInflater returns the parent instead of the inflated root and bind would
        // search the wrong tree; parent is still passed so the root gets layout params matching
        // it.
        View root = inflater.inflate(R.layout.fragment_book_reservation_detail, parent, false);
        // Attaching is done by hand after inflation, so the root handed to bind is always the
        // inflated layout root whether or not it is attached.
        if (attachToParent) {
            // addView appends the root as the parent's last child, as inflating with attachToRoot
            // set to true would.
            parent.addView(root);
        }
        // Any missing-view exception from bind propagates to the caller of inflate; a root already
        // added to the parent stays added in that case.
        return bind(root);
    }

    /**
     * Works on any view whose subtree contains all the required ids, for example a root inflated
     * elsewhere; rootView must also be a CoordinatorLayout, because the cast happens only after
     * every lookup succeeds, so a wrong root type fails with ClassCastException rather than the
     * missing-view message.
     */
    @NonNull
    public static BookReservationDetailBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by resource name.
        int id;
        // Labeled block used as a single exit for failures: each break missingId skips the
        // remaining lookups and the return, and lands on the code after the block that reports the
        // id currently held in id.
        missingId:
        {
            // ViewBindings.findChildViewById searches the children of rootView and their subtrees;
            // its generic return type is inferred from the variable, so a view of another class
            // under this id fails at the assignment with ClassCastException, not with the
            // missing-view message.
            id = R.id.amenities_left_column;
            RelativeLayout amenitiesLeftColumn = ViewBindings.findChildViewById(rootView, id);
            // First failure wins: if this view is absent, id still holds amenities_left_column
            // when the block is left, and no later lookup runs.
            if (amenitiesLeftColumn == null) {
                break missingId;
            }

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

            // Example of the failure path: if the layout has no amenity_atm view, id keeps
            // R.id.amenity_atm, the break jumps out, and the exception message ends with the
            // resource name for amenity_atm, in the package:id/amenity_atm form that
            // getResourceName returns.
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

            // The app bar is required for binding to succeed even though the constructor's fields
            // start at the banner; it is passed along with the other lookups.
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            // Only the included root view is looked up here; its children are left to the nested
            // binding built next.
            id = R.id.banner_layout;
            View bannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (bannerLayout == null) {
                break missingId;
            }
            // Wraps the banner view in its own binding before the lookups below run, so any
            // exception raised inside BannerLayoutBinding.bind surfaces before later ids are
            // checked.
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

            // Required like every other lookup in this block: a layout without this label fails
            // binding here.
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

            // The id is spelled book_reservation_dicount_price_container; the variable keeps that
            // spelling and later fills the bookReservationDiscountLabel field.
            id = R.id.book_reservation_dicount_price_container;
            LinearLayout bookReservationDicountPriceContainer = ViewBindings.findChildViewById(rootView, id);
            if (bookReservationDicountPriceContainer == null) {
                break missingId;
            }

            id = R.id.book_reservation_duration;
            TextView bookReservationDuration = ViewBindings.findChildViewById(rootView, id);
            if (bookReservationDuration == null) {
                break missingId;
            }

            id = R.id.book_reservation_end_time;
            TextView bookReservationEndTime = ViewBindings.findChildViewById(rootView, id);
            if (bookReservationEndTime == null) {
                break missingId;
            }

            id = R.id.book_reservation_hours;
            TextView bookReservationHours = ViewBindings.findChildViewById(rootView, id);
            if (bookReservationHours == null) {
                break missingId;
            }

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

            id = R.id.book_reservation_start_time;
            TextView bookReservationStartTime = ViewBindings.findChildViewById(rootView, id);
            if (bookReservationStartTime == null) {
                break missingId;
            }

            // The id ends in _value while the variable and field drop that suffix; renaming one
            // side does not rename the other.
            id = R.id.book_reservation_total_cost_value;
            TextView bookReservationTotalCost = ViewBindings.findChildViewById(rootView, id);
            if (bookReservationTotalCost == null) {
                break missingId;
            }

            id = R.id.book_reservation_total_discount_value;
            TextView bookReservationTotalDiscount = ViewBindings.findChildViewById(rootView, id);
            if (bookReservationTotalDiscount == null) {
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

            // Directions icon and its label are required for binding to succeed, like the other
            // lookups in this block.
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

            id = R.id.event_veil;
            View eventVeil = ViewBindings.findChildViewById(rootView, id);
            if (eventVeil == null) {
                break missingId;
            }
            // Same nesting pattern as the banner: the event veil view found just above is wrapped
            // in an EventVeilBinding, and that binding, not the view, is passed to the
            // constructor.
            EventVeilBinding binding_eventVeil = EventVeilBinding.bind(eventVeil);

            id = R.id.favorite_zone;
            RelativeLayout favoriteZone = ViewBindings.findChildViewById(rootView, id);
            if (favoriteZone == null) {
                break missingId;
            }

            // The only lookup whose id comes from a fully qualified R class in another package; if
            // that id's value is reassigned there, this binding follows it automatically.
            id = co.lorbemex.android.R.id.header;
            ImageView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.nav_container;
            LinearLayout navContainer = ViewBindings.findChildViewById(rootView, id);
            if (navContainer == null) {
                break missingId;
            }

            id = R.id.payment_section;
            ZoneDetailPayment paymentSection = ViewBindings.findChildViewById(rootView, id);
            if (paymentSection == null) {
                break missingId;
            }

            id = R.id.reservation_detail_progress;
            ProgressBar reservationDetailProgress = ViewBindings.findChildViewById(rootView, id);
            if (reservationDetailProgress == null) {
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

            id = R.id.reservation_time_container;
            LinearLayout reservationTimeContainer = ViewBindings.findChildViewById(rootView, id);
            if (reservationTimeContainer == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.vehicle_section;
            ZoneDetailVehicle vehicleSection = ViewBindings.findChildViewById(rootView, id);
            if (vehicleSection == null) {
                break missingId;
            }

            // Reached only when every lookup above found its view; the cast to CoordinatorLayout
            // is the last check, and the argument order here must stay in step with the
            // constructor's parameter list.
            return new BookReservationDetailBinding((CoordinatorLayout) rootView,
                    amenitiesLeftColumn, amenityAirportShuttle, amenityAirportShuttleLabel,
                    amenityAtm, amenityAtmLabel, amenityCoveredParking, amenityCoveredParkingLabel,
                    amenityElevator, amenityElevatorLabel, amenityEvCharging, amenityEvChargingLabel,
                    amenityHandicapAccessible, amenityHandicapAccessibleLabel, amenityHeightClearance,
                    amenityHeightClearanceLabel, amenityInAndOut, amenityInAndOutLabel,
                    amenityMobilePermit, amenityMobilePermitLabel, amenityMotorcycleParking,
                    amenityMotorcycleParkingLabel, amenityOversizedVehicle, amenityOversizedVehicleLabel,
                    amenityPaved, amenityPavedLabel, amenityRestrooms, amenityRestroomsLabel,
                    amenitySecurity, amenitySecurityLabel, amenitySelfParking,
                    amenitySelfParkingLabel, amenityTailgate, amenityTailgateLabel, amenityValet,
                    amenityValetLabel, appbar, binding_bannerLayout, bookReservationAmenitiesContainer,
                    bookReservationAmenitiesContainerDivider, bookReservationAmenitiesLabel,
                    bookReservationCostContainer, bookReservationCostContainerDivider,
                    bookReservationDescription, bookReservationDescriptionContainerDivider,
                    bookReservationDescriptionLabel, bookReservationDicountPriceContainer,
                    bookReservationDuration, bookReservationEndTime, bookReservationHours,
                    bookReservationHoursContainer, bookReservationHoursContainerDivider,
                    bookReservationHoursLabel, bookReservationOriginalValue,
                    bookReservationOriginalValueLabel, bookReservationStartTime,
                    bookReservationTotalCost, bookReservationTotalDiscount, buttonBookReservation,
                    collapsingToolbar, directions, directionsLabel, binding_eventVeil,
                    favoriteZone, header, navContainer, paymentSection, reservationDetailProgress,
                    reservationLocationAddress, reservationLocationName, reservationTimeContainer,
                    toolbar, vehicleSection);
        }
        // id holds the id whose lookup failed, because every step assigns id before its lookup and
        // the block is left at the first null; getResourceName turns that number into a readable
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports only the first missing view; after fixing it, a second missing view later in the
        // order would fail the next run with its own name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
