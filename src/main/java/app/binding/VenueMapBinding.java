/*
 * Inflates or wraps the venue map screen, whose root is a CoordinatorLayout, and exposes its map,
 * bottom sheet, list toggle, filter controls, event and venue texts, progress bar, reservations
 * list and a nested VeilBinding. The one-argument inflate delegates with a null parent, and the
 * three-argument inflate inflates detached, optionally attaches, and calls bind. bind checks
 * twenty-three child ids in a fixed order, converts the veil view into its own binding as soon as
 * it is found, and throws a NullPointerException naming the first missing id. Only after all
 * lookups pass is the root cast for the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.imageview.ShapeableImageView;
import com.mitavik.parkcolumbus.R;

/**
 * Holds references only; it keeps no state beyond the views found at bind time and never looks
 * them up again.
 */
public final class VenueMapBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final RelativeLayout bottomSheet;

    @NonNull
    public final TextView eventName;

    @NonNull
    public final TextView eventTime;

    /**
     * Declared as ShapeableImageView, so the view with id filter_button must be that type or a
     * subclass; any other type fails the typed assignment in bind with ClassCastException.
     */
    @NonNull
    public final ShapeableImageView filterButton;

    /**
     * Held as a plain View, so any view type can carry filters_active_icon.
     */
    @NonNull
    public final View filtersActiveIcon;

    @NonNull
    public final ImageView header;

    @NonNull
    public final TextView listButtonLabel;

    @NonNull
    public final LinearLayout listButtonLayout;

    @NonNull
    public final ImageView listButtonToggle;

    @NonNull
    public final LinearLayout noLotsMessage;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ProgressBar searchProgress;

    /**
     * A RecyclerView needs a LayoutManager and adapter set by the caller before it shows rows;
     * bind sets neither.
     */
    @NonNull
    public final RecyclerView reservationsList;

    /**
     * This field holds the binding built from the view with id veil_double, not a View, so callers
     * go through VeilBinding rather than the raw view.
     */
    @NonNull
    public final VeilBinding veilDouble;

    @NonNull
    public final ImageButton venueBack;

    @NonNull
    public final TextView venueLocation;

    /**
     * A MapView only shows a map after the host forwards lifecycle calls to it, and this binding
     * does not do that.
     */
    @NonNull
    public final MapView venueMap;

    /**
     * Only bind calls this. topDivide, venueMapDetails, venueHeader, venueInfoPanel and both
     * vertical dividers are required to exist but are not stored.
     */
    private VenueMapBinding(@NonNull CoordinatorLayout rootView, @NonNull RelativeLayout bottomSheet,
            @NonNull TextView eventName, @NonNull TextView eventTime,
            @NonNull ShapeableImageView filterButton, @NonNull View filtersActiveIcon,
            @NonNull ImageView header, @NonNull View topDivide,
            @NonNull RelativeLayout venueMapDetails, @NonNull TextView listButtonLabel,
            @NonNull LinearLayout listButtonLayout, @NonNull ImageView listButtonToggle,
            @NonNull LinearLayout noLotsMessage, @NonNull TextView messageText,
            @NonNull ProgressBar searchProgress, @NonNull RecyclerView reservationsList,
            @NonNull VeilBinding veilDouble, @NonNull ImageButton venueBack,
            @NonNull FrameLayout venueHeader, @NonNull LinearLayout venueInfoPanel,
            @NonNull TextView venueLocation, @NonNull MapView venueMap,
            @NonNull View verticalDivide, @NonNull View verticalDivide2) {
        this.rootView = rootView;
        this.bottomSheet = bottomSheet;
        this.eventName = eventName;
        this.eventTime = eventTime;
        this.filterButton = filterButton;
        this.filtersActiveIcon = filtersActiveIcon;
        this.header = header;
        this.listButtonLabel = listButtonLabel;
        this.listButtonLayout = listButtonLayout;
        this.listButtonToggle = listButtonToggle;
        this.noLotsMessage = noLotsMessage;
        this.messageText = messageText;
        this.searchProgress = searchProgress;
        this.reservationsList = reservationsList;
        this.veilDouble = veilDouble;
        this.venueBack = venueBack;
        this.venueLocation = venueLocation;
        this.venueMap = venueMap;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VenueMapBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false skips addView, so no parent is needed; the caller can attach
        // the root later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VenueMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflated CoordinatorLayout, not parent, as the view handed to
        // bind. Calling with attachToParent true and a null parent throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.fragment_venue_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView is a CoordinatorLayout containing all twenty-three ids. Lookups run
     * in a fixed order and stop at the first miss, so each call reports at most one missing id.
     */
    @NonNull
    public static VenueMapBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId: {
            id = R.id.bottom_sheet_layout;
            RelativeLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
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

            id = R.id.filter_button;
            ShapeableImageView filterButton = ViewBindings.findChildViewById(rootView, id);
            if (filterButton == null) {
                break missingId;
            }

            id = R.id.filters_active_icon;
            View filtersActiveIcon = ViewBindings.findChildViewById(rootView, id);
            if (filtersActiveIcon == null) {
                break missingId;
            }

            // This id comes from a different R class than every other lookup here, so the header
            // lookup depends on that class's resource id.
            id = co.lorbemex.android.R.id.header;
            ImageView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // Stored in the local topDivide, though its id is horizontal_divide.
            id = R.id.horizontal_divide;
            View topDivide = ViewBindings.findChildViewById(rootView, id);
            if (topDivide == null) {
                break missingId;
            }

            // Stored as venueMapDetails, though its id is layout_map.
            id = R.id.layout_map;
            RelativeLayout venueMapDetails = ViewBindings.findChildViewById(rootView, id);
            if (venueMapDetails == null) {
                break missingId;
            }

            id = R.id.list_button_label;
            TextView listButtonLabel = ViewBindings.findChildViewById(rootView, id);
            if (listButtonLabel == null) {
                break missingId;
            }

            id = R.id.list_button_layout;
            LinearLayout listButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (listButtonLayout == null) {
                break missingId;
            }

            id = R.id.list_button_toggle;
            ImageView listButtonToggle = ViewBindings.findChildViewById(rootView, id);
            if (listButtonToggle == null) {
                break missingId;
            }

            id = R.id.message_no_lots;
            LinearLayout noLotsMessage = ViewBindings.findChildViewById(rootView, id);
            if (noLotsMessage == null) {
                break missingId;
            }

            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.progress_bar_searching;
            ProgressBar searchProgress = ViewBindings.findChildViewById(rootView, id);
            if (searchProgress == null) {
                break missingId;
            }

            id = R.id.recycler_view_reservations;
            RecyclerView reservationsList = ViewBindings.findChildViewById(rootView, id);
            if (reservationsList == null) {
                break missingId;
            }

            id = R.id.veil_double;
            // Fetched as a plain View because it only needs to exist before being handed to
            // VeilBinding.bind.
            View veilDouble = ViewBindings.findChildViewById(rootView, id);
            if (veilDouble == null) {
                break missingId;
            }
            // The nested binding is built right away, before venue_back is looked up, so anything
            // VeilBinding.bind throws surfaces ahead of later missing-id errors.
            VeilBinding binding_veilDouble = VeilBinding.bind(veilDouble);

            id = R.id.venue_back;
            ImageButton venueBack = ViewBindings.findChildViewById(rootView, id);
            if (venueBack == null) {
                break missingId;
            }

            id = R.id.venue_header;
            FrameLayout venueHeader = ViewBindings.findChildViewById(rootView, id);
            if (venueHeader == null) {
                break missingId;
            }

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

            id = R.id.venue_map;
            MapView venueMap = ViewBindings.findChildViewById(rootView, id);
            if (venueMap == null) {
                break missingId;
            }

            id = R.id.vertical_divide;
            View verticalDivide = ViewBindings.findChildViewById(rootView, id);
            if (verticalDivide == null) {
                break missingId;
            }

            id = R.id.vertical_divide2;
            View verticalDivide2 = ViewBindings.findChildViewById(rootView, id);
            if (verticalDivide2 == null) {
                break missingId;
            }

            // The cast happens only here, so a root that is not a CoordinatorLayout passes every
            // lookup and then throws ClassCastException instead of the missing-view error.
            return new VenueMapBinding((CoordinatorLayout) rootView, bottomSheet, eventName,
                    eventTime, filterButton, filtersActiveIcon, header, topDivide,
                    venueMapDetails, listButtonLabel, listButtonLayout, listButtonToggle,
                    noLotsMessage, messageText, searchProgress, reservationsList,
                    binding_veilDouble, venueBack, venueHeader, venueInfoPanel, venueLocation,
                    venueMap, verticalDivide, verticalDivide2);
        }
        // For example, if venue_map alone is missing, the twenty earlier lookups succeed, id is
        // R.id.venue_map at the break, and the message ends with id/venue_map.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
