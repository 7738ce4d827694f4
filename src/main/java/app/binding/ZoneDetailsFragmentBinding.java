/*
 * Collects typed references to the zone detail screen's views from a root that was already
 * inflated. The class offers bind but no inflate, so the caller must inflate the layout itself.
 * bind checks R.id.disclaimer first with an early break, then walks the remaining ids as nested
 * lookups, building AmenitiesBinding and MaxParkingBinding from the two included roots along the
 * way. The binding is constructed only when all fourteen lookups succeed; otherwise a
 * NullPointerException names the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.mitavik.android.client.views.GroupSessionBanner;
import com.mitavik.parkcolumbus.R;

import io.mitavik.ui.view.loading.LoadingButton;

/**
 * Binding class for the Zone Detail View.
 */
public final class ZoneDetailsFragmentBinding implements ViewBinding {
    /**
     * The root passed to bind, narrowed to ConstraintLayout and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * ComposeView found under R.id.accepted_payments, the second lookup after the disclaimer.
     */
    @NonNull
    public final ComposeView composeView;

    /**
     * Holds the Button found under R.id.find_another_spot. The constructor stores its
     * findAnotherSpot argument here.
     */
    @NonNull
    public final Button calculateLayout;

    /**
     * Found under R.id.group_session_banner, looked up right after the find-another-spot button.
     */
    @NonNull
    public final GroupSessionBanner groupSessionBanner;

    /**
     * Nested binding that AmenitiesBinding.bind builds from the view under R.id.include_amenity.
     * The amenity children are reached through its fields.
     */
    @NonNull
    public final AmenitiesBinding amenityLayout;

    /**
     * Nested binding that MaxParkingBinding.bind builds from the view under R.id.max_parking_area.
     */
    @NonNull
    public final MaxParkingBinding parkingLimitation;

    /**
     * FrameLayout found under R.id.vehicle_scene.
     */
    @NonNull
    public final FrameLayout vehiclelayout;

    /**
     * The ProgressBar found under R.id.zone_details_progress. Despite its name, this field holds
     * that progress bar, not a container.
     */
    @NonNull
    public final ProgressBar loadingContainer;

    /**
     * Found under R.id.zone_map_session_container and passed to the constructor as its map
     * argument.
     */
    @NonNull
    public final ConstraintLayout zoneMapSessionContainer;

    /**
     * MapView found under R.id.zone_map_view, looked up after the map session container.
     */
    @NonNull
    public final MapView mapView;

    /**
     * FrameLayout found under R.id.zone_type_container, the last lookup in the chain.
     */
    @NonNull
    public final FrameLayout costLayout;

    /**
     * Found under R.id.disclaimer. It is checked first, so a missing disclaimer is the id reported
     * even when other views are also absent.
     */
    @NonNull
    public final TextView disclaimer;

    /**
     * Private and reached only from bind after every lookup has succeeded. The arguments follow
     * the order in which bind found the views, not the order in which the fields are declared.
     */
    private ZoneDetailsFragmentBinding(@NonNull ConstraintLayout root,
            @NonNull ComposeView composeView, @NonNull LoadingButton continueButton,
            @NonNull Button findAnotherSpot, @NonNull GroupSessionBanner groupSessionBanner,
            @NonNull AmenitiesBinding amenities, @NonNull MaxParkingBinding maxParkingAreaResource,
            @NonNull FrameLayout vehiclelayout, @NonNull LinearLayout zoneDetails,
            @NonNull ProgressBar loadingContainer, @NonNull ConstraintLayout map,
            @NonNull MapView mapView, @NonNull ScrollView zoneScrollView,
            @NonNull FrameLayout costLayout, @NonNull TextView disclaimer) {
        this.root = root;
        this.composeView = composeView;
        this.calculateLayout = findAnotherSpot;
        this.groupSessionBanner = groupSessionBanner;
        this.amenityLayout = amenities;
        this.parkingLimitation = maxParkingAreaResource;
        this.vehiclelayout = vehiclelayout;
        this.loadingContainer = loadingContainer;
        this.zoneMapSessionContainer = map;
        this.mapView = mapView;
        this.costLayout = costLayout;
        this.disclaimer = disclaimer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Looks up each id among the descendants of rootView with ViewBindings.findChildViewById,
     * which returns null when no descendant has that id. The disclaimer check comes first and
     * breaks out on its own. The remaining thirteen lookups form a nested chain whose tails set id
     * to the failed lookup's id and break. Every exit from the labelled block leads to the
     * exception, and only the innermost success returns.
     */
    @NonNull
    public static ZoneDetailsFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Checked with an early break instead of an extra nesting level. The error code below
            // still gets R.id.disclaimer, because id was assigned just before the lookup.
            id = R.id.disclaimer;
            TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
            if (disclaimer == null) {
                break missingId;
            }

            id = R.id.accepted_payments;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView != null) {
                id = R.id.continue_button;
                // LoadingButton found under R.id.continue_button. It is required for bind to
                // succeed like the others, and the typed assignment throws ClassCastException if
                // the view under that id is another type.
                LoadingButton continueButton = ViewBindings.findChildViewById(rootView, id);
                if (continueButton != null) {
                    id = R.id.find_another_spot;
                    Button findAnotherSpot = ViewBindings.findChildViewById(rootView, id);
                    if (findAnotherSpot != null) {
                        id = R.id.group_session_banner;
                        GroupSessionBanner groupSessionBanner= ViewBindings.findChildViewById(rootView, id);
                        if (groupSessionBanner != null) {
                            id = R.id.include_amenity;
                            // Fetched as a plain View because it is an included layout's root.
                            // AmenitiesBinding.bind runs immediately afterward, before any later
                            // lookup, so an exception from that call leaves this method without
                            // reaching the missingId tail.
                            View amenities = ViewBindings.findChildViewById(rootView, id);
                            if (amenities != null) {
                                AmenitiesBinding amenityLayout = AmenitiesBinding.bind(amenities);
                                id = R.id.max_parking_area;
                                View maxParkingAreaView = ViewBindings.findChildViewById(rootView, id);
                                if (maxParkingAreaView != null) {
                                    // The max parking include gets the same treatment: its nested
                                    // binding is built before the vehicle_scene lookup, and any
                                    // exception it raises propagates straight out of this method.
                                    MaxParkingBinding parkingLimitation = MaxParkingBinding.bind(maxParkingAreaView);
                                    id = R.id.vehicle_scene;
                                    FrameLayout vehiclelayout = ViewBindings.findChildViewById(rootView, id);
                                    if (vehiclelayout != null) {
                                        id = R.id.zone_details;
                                        LinearLayout zoneDetails =
                                                ViewBindings.findChildViewById(rootView, id);
                                        if (zoneDetails != null) {
                                            id = R.id.zone_details_progress;
                                            ProgressBar loadingContainer =
                                                    ViewBindings.findChildViewById(rootView, id);
                                            if (loadingContainer != null) {
                                                id = R.id.zone_map_session_container;
                                                ConstraintLayout map =
                                                        ViewBindings.findChildViewById(rootView, id);
                                                if (map != null) {
                                                    id = R.id.zone_map_view;
                                                    MapView mapView =
                                                            ViewBindings.findChildViewById(rootView, id);
                                                    if (mapView != null) {
                                                        id = R.id.zone_scrollview;
                                                        ScrollView zoneScrollView =
                                                                ViewBindings.findChildViewById(rootView, id);
                                                        if (zoneScrollView != null) {
                                                            id = R.id.zone_type_container;
                                                            FrameLayout costLayout =
                                                                    ViewBindings.findChildViewById(rootView, id);
                                                            if (costLayout != null) {
                                                                // All fourteen lookups have succeeded. The root is
                                                                // cast to ConstraintLayout here, so a layout whose
                                                                // root element is another type throws
                                                                // ClassCastException rather than the missing-view
                                                                // error.
                                                                return new ZoneDetailsFragmentBinding(
                                                                        (ConstraintLayout) rootView, composeView,
                                                                        continueButton, findAnotherSpot, groupSessionBanner,
                                                                        amenityLayout, parkingLimitation, vehiclelayout,
                                                                        zoneDetails, loadingContainer, map, mapView,
                                                                        zoneScrollView, costLayout, disclaimer);
                                                            }
                                                            // Each tail pairs with the if at the same depth and
                                                            // records the id of the check that failed before
                                                            // breaking. Example: if zone_map_view is missing,
                                                            // the map container check passes and the MapView
                                                            // check fails, so the tail at that depth sets id to
                                                            // R.id.zone_map_view and breaks, and the scroll view
                                                            // and zone type container are never looked up.
                                                            id = R.id.zone_type_container;
                                                            break missingId;
                                                        }
                                                        id = R.id.zone_scrollview;
                                                        break missingId;
                                                    }
                                                    id = R.id.zone_map_view;
                                                    break missingId;
                                                }
                                                id = R.id.zone_map_session_container;
                                                break missingId;
                                            }
                                            id = R.id.zone_details_progress;
                                            break missingId;
                                        }
                                        id = R.id.zone_details;
                                        break missingId;
                                    }
                                    id = R.id.vehicle_scene;
                                    break missingId;
                                }
                                id = R.id.max_parking_area;
                                break missingId;
                            }
                            id = R.id.include_amenity;
                            break missingId;
                        }
                        id = R.id.group_session_banner;
                        break missingId;
                    }
                    id = R.id.find_another_spot;
                    break missingId;
                }
                id = R.id.continue_button;
                break missingId;
            }
            // The outermost failure, a missing accepted_payments view, runs off the end of the
            // block instead of breaking and reaches the same error code.
            id = R.id.accepted_payments;
        }
        // getResourceName turns the numeric id into its package:type/entry name so the exception
        // message shows which layout id was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
