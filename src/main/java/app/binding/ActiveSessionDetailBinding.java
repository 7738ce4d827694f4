/*
 * Finds the required child views of the parking session detail layout by id and keeps them as
 * typed fields, so callers reach each view through a field instead of a repeated lookup. inflate
 * builds the view tree from R.layout.fragment_parking_session_detail and passes its root to bind,
 * and bind can also be called directly on a root inflated elsewhere. bind looks the ids up one at
 * a time in a fixed order and builds the two nested include bindings as it goes. It constructs the
 * binding only after every lookup has returned a view; the first missing id stops the search and
 * is named in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.android.client.views.ZoneDetailCost;
import com.mitavik.android.features.sessions.views.NeedHelpView;
import com.mitavik.android.features.sessions.views.ReadyToLeaveView;
import com.mitavik.parkcolumbus.R;

import topbar.SpaceBarIncludeBinding;
import io.mitavik.ui.view.ActiveSessionTime;

/**
 * Binding class for the Active Session Detail View.
 */
public final class ActiveSessionDetailBinding implements ViewBinding {
    /**
     * The root view handed to bind, narrowed to RelativeLayout. It is private, so the only way to
     * reach it from outside is the getRoot accessor required by ViewBinding.
     */
    @NonNull
    private final RelativeLayout root;

    /**
     * Found under R.id.QR_separator_line, the first id bind checks. If this view is absent, the
     * error names this id no matter which other views are also missing.
     */
    @NonNull
    public final View qrSeparatorLine;

    /**
     * Found under R.id.active_session_charging_container. This is a separate view from
     * chargingInclude, which wraps the root found under R.id.include_charging.
     */
    @NonNull
    public final LinearLayout activeSessionChargingContainer;

    /**
     * Found under R.id.active_session_detail_alert_container, the third lookup in bind, right
     * before the alert type text.
     */
    @NonNull
    public final LinearLayout activeSessionDetailAlertContainer;

    /**
     * ImageButton found under R.id.active_session_detail_favorite_zone. The layout must also
     * contain the MaterialButton under the _large id held in favoriteZoneLargeButton, because bind
     * fails if either one is missing.
     */
    @NonNull
    public final ImageButton favoriteZoneButton;

    /**
     * Found under R.id.active_session_detail_favorite_zone_large, looked up directly after
     * favoriteZoneButton.
     */
    @NonNull
    public final MaterialButton favoriteZoneLargeButton;

    /**
     * Text view found under R.id.active_session_detail_payment_method. The next two lookups use
     * the same payment prefix and fill paymentMethodIcon and paymentSection.
     */
    @NonNull
    public final TextView paymentMethod;

    /**
     * Found under R.id.active_session_detail_payment_method_icon. It is only looked up after
     * paymentMethod has been found.
     */
    @NonNull
    public final ImageView paymentMethodIcon;

    /**
     * Found under R.id.active_session_detail_payment_section. It closes the run of payment lookups
     * before the promos group starts.
     */
    @NonNull
    public final ConstraintLayout paymentSection;

    /**
     * Text view found under R.id.active_session_detail_promos. It is the first of the promos
     * lookups; promosContainer and promosDivider follow it.
     */
    @NonNull
    public final TextView promos;

    /**
     * Found under R.id.active_session_detail_promos_container.
     */
    @NonNull
    public final LinearLayout promosContainer;

    /**
     * Plain View found under R.id.active_session_detail_promos_container_divider. No subtype is
     * required, so any view type under that id is accepted.
     */
    @NonNull
    public final View promosDivider;

    /**
     * Found under R.id.active_session_detail_qrcode. In bind the local holding it is named
     * qRCodeImage.
     */
    @NonNull
    public final ImageView qrCode;

    /**
     * ActiveSessionTime found under R.id.active_session_detail_time. Its type is checked at the
     * assignment in bind, the same way as for every other typed lookup.
     */
    @NonNull
    public final ActiveSessionTime sessionTime;

    /**
     * Found under R.id.active_session_detail_vehicle_icon, the first of four lookups under the
     * vehicle prefix.
     */
    @NonNull
    public final ImageView vehicleIcon;

    /**
     * Found under R.id.active_session_detail_vehicle_name.
     */
    @NonNull
    public final TextView vehicleName;

    /**
     * Found under R.id.active_session_detail_vehicle_section.
     */
    @NonNull
    public final ConstraintLayout vehicleSection;

    /**
     * Found under R.id.active_session_detail_vehicle_tag, the last of the vehicle lookups.
     */
    @NonNull
    public final TextView vehicleTag;

    /**
     * NeedHelpView found under R.id.active_session_need_help_view. This id uses the shorter
     * active_session_ prefix, without _detail.
     */
    @NonNull
    public final NeedHelpView needHelpView;

    /**
     * ReadyToLeaveView found under R.id.active_session_ready_to_leave_view.
     */
    @NonNull
    public final ReadyToLeaveView readyToLeaveView;

    /**
     * Found under R.id.active_session_stop.
     */
    @NonNull
    public final MaterialButton stopButton;

    /**
     * Plain View found under R.id.help_separator_line. It is looked up after the two Guideline
     * checks.
     */
    @NonNull
    public final View helpSeparatorLine;

    /**
     * Nested binding that ChargingStationItemBinding.bind builds from the view found under
     * R.id.include_charging. The included layout's own children are reached through this object's
     * fields, not through this class.
     */
    @NonNull
    public final ChargingStationItemBinding chargingInclude;

    /**
     * Found under R.id.include_detail_cost and held as the ZoneDetailCost view itself. Unlike
     * include_charging and include_space_bar, no nested binding is built for this id.
     */
    @NonNull
    public final ZoneDetailCost costView;

    /**
     * Nested binding that SpaceBarIncludeBinding.bind builds from the view found under
     * R.id.include_space_bar.
     */
    @NonNull
    public final SpaceBarIncludeBinding spaceBarInclude;

    /**
     * Text view found under R.id.past_session_duration_text.
     */
    @NonNull
    public final TextView pastSessionDuration;

    /**
     * Found under R.id.past_session_time_container.
     */
    @NonNull
    public final LinearLayout pastSessionTimeContainer;

    /**
     * Found under R.id.past_session_time_text.
     */
    @NonNull
    public final TextView pastSessionTimeText;

    /**
     * ProgressBar found under R.id.session_detail_progress, the last of the 33 lookups. Finding it
     * is what lets bind reach the constructor.
     */
    @NonNull
    public final ProgressBar sessionDetailProgress;

    private ActiveSessionDetailBinding(@NonNull RelativeLayout root,
            @NonNull View qrSeparatorLine, @NonNull LinearLayout activeSessionChargingContainer,
            @NonNull LinearLayout activeSessionDetailAlertContainer,
            @NonNull TextView alertType, @NonNull ImageButton favoriteZoneButton,
            @NonNull MaterialButton favoriteZoneLargeButton, @NonNull TextView paymentMethod,
            @NonNull ImageView paymentMethodIcon, @NonNull ConstraintLayout paymentSection,
            @NonNull TextView promos, @NonNull LinearLayout promosContainer,
            @NonNull View promosDivider, @NonNull ImageView promosView, @NonNull ImageView qrCode,
            @NonNull ActiveSessionTime sessionTime, @NonNull ImageView vehicleIcon,
            @NonNull TextView vehicleName, @NonNull ConstraintLayout vehicleSection,
            @NonNull TextView vehicleTag, @NonNull NeedHelpView needHelpView,
            @NonNull ReadyToLeaveView readyToLeaveView, @NonNull MaterialButton stopButton,
            @NonNull ConstraintLayout bottomButtonContainer,
            @NonNull Guideline billingGuideline, @NonNull Guideline vehicleGuideline,
            @NonNull View helpSeparatorLine, @NonNull ChargingStationItemBinding chargingInclude,
            @NonNull ZoneDetailCost costView,
            @NonNull SpaceBarIncludeBinding spaceBarInclude,
            @NonNull TextView pastSessionDuration,
            @NonNull LinearLayout pastSessionTimeContainer, @NonNull TextView pastSessionTimeText,
            @NonNull ProgressBar sessionDetailProgress) {
        this.root = root;
        this.qrSeparatorLine = qrSeparatorLine;
        this.activeSessionChargingContainer = activeSessionChargingContainer;
        this.activeSessionDetailAlertContainer = activeSessionDetailAlertContainer;
        this.favoriteZoneButton = favoriteZoneButton;
        this.favoriteZoneLargeButton = favoriteZoneLargeButton;
        this.paymentMethod = paymentMethod;
        this.paymentMethodIcon = paymentMethodIcon;
        this.paymentSection = paymentSection;
        this.promos = promos;
        this.promosContainer = promosContainer;
        this.promosDivider = promosDivider;
        this.qrCode = qrCode;
        this.sessionTime = sessionTime;
        this.vehicleIcon = vehicleIcon;
        this.vehicleName = vehicleName;
        this.vehicleSection = vehicleSection;
        this.vehicleTag = vehicleTag;
        this.needHelpView = needHelpView;
        this.readyToLeaveView = readyToLeaveView;
        this.stopButton = stopButton;
        this.helpSeparatorLine = helpSeparatorLine;
        this.chargingInclude = chargingInclude;
        this.costView = costView;
        this.spaceBarInclude = spaceBarInclude;
        this.pastSessionDuration = pastSessionDuration;
        this.pastSessionTimeContainer = pastSessionTimeContainer;
        this.pastSessionTimeText = pastSessionTimeText;
        this.sessionDetailProgress = sessionDetailProgress;
    }

    /**
     * Returns the view bind received, already cast to RelativeLayout. The return type narrows the
     * View declared by ViewBinding.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Delegates with no parent and no attachment. With a null parent, LayoutInflater has no parent
     * from which to build layout params, so layout params declared on the layout's root element
     * are not applied at this point.
     */
    @NonNull
    public static ActiveSessionDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false, so a non-null parent only supplies the layout
     * params. Attaching is done separately with addView, which keeps the returned root as the
     * inflated view; inflate with attachToRoot true would return the parent instead. bind runs
     * after addView, so if a required view is missing, the exception is thrown after the root has
     * already been added to the parent.
     */
    @NonNull
    public static ActiveSessionDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_parking_session_detail, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, because addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required id among the descendants of rootView with
     * ViewBindings.findChildViewById, which returns null when no descendant carries that id. Each
     * lookup is one level of nested if. Success reaches the constructor at the innermost level,
     * and the first null leaves through a tail that breaks out of the labelled block. Because the
     * lookups are generic, the cast to each declared type happens at the assignment. A view of the
     * wrong type under a listed id therefore throws ClassCastException instead of the missing-view
     * error.
     */
    @NonNull
    public static ActiveSessionDetailBinding bind(@NonNull View rootView) {
        // Assigned before each lookup, so when the labelled block is left it holds the id of the
        // view that was not found. Every path out of the block assigns it, which satisfies Java's
        // definite-assignment check for the use after the block.
        int id;
        // Control leaves this block only by a break or by running off its end, and both mean some
        // lookup failed. The successful path returns from inside the block and never reaches the
        // error code below it.
        missingId: {
            // The order of these lookups decides which id is reported when several views are
            // missing at once, so reordering them changes the error message.
            id = R.id.QR_separator_line;
            View QRSeparatorLine = ViewBindings.findChildViewById(rootView, id);
            if (QRSeparatorLine != null) {
                id = R.id.active_session_charging_container;
                LinearLayout activeSessionChargingContainer = ViewBindings.findChildViewById(rootView, id);
                if (activeSessionChargingContainer != null) {
                    id = R.id.active_session_detail_alert_container;
                    LinearLayout activeSessionDetailAlertContainer = ViewBindings.findChildViewById(rootView, id);
                    if (activeSessionDetailAlertContainer != null) {
                        // The alert type text is required like every other listed view. A layout
                        // without active_session_detail_alert_type fails here, before the favorite
                        // zone buttons are checked.
                        id = R.id.active_session_detail_alert_type;
                        TextView alertType = ViewBindings.findChildViewById(rootView, id);
                        if (alertType != null) {
                            id = R.id.active_session_detail_favorite_zone;
                            ImageButton favoriteZone = ViewBindings.findChildViewById(rootView, id);
                            if (favoriteZone != null) {
                                id = R.id.active_session_detail_favorite_zone_large;
                                MaterialButton favoriteZoneLarge = ViewBindings.findChildViewById(rootView, id);
                                if (favoriteZoneLarge != null) {
                                    id = R.id.active_session_detail_payment_method;
                                    TextView paymentMethod = ViewBindings.findChildViewById(rootView, id);
                                    if (paymentMethod != null) {
                                        id = R.id.active_session_detail_payment_method_icon;
                                        ImageView paymentMethodIcon = ViewBindings.findChildViewById(rootView, id);
                                        if (paymentMethodIcon != null) {
                                            id = R.id.active_session_detail_payment_section;
                                            ConstraintLayout paymentSection = ViewBindings.findChildViewById(rootView, id);
                                            if (paymentSection != null) {
                                                id = R.id.active_session_detail_promos;
                                                TextView promos = ViewBindings.findChildViewById(rootView, id);
                                                if (promos != null) {
                                                    id = R.id.active_session_detail_promos_container;
                                                    LinearLayout promosContainer = ViewBindings.findChildViewById(rootView, id);
                                                    if (promosContainer != null) {
                                                        id = R.id.active_session_detail_promos_container_divider;
                                                        View promosDivider = ViewBindings.findChildViewById(rootView, id);
                                                        if (promosDivider != null) {
                                                            id = R.id.active_session_detail_promos_view;
                                                            // The image under active_session_detail_promos_view
                                                            // must exist, just like the promos text, container
                                                            // and divider, before the QR code lookup runs.
                                                            ImageView promosView = ViewBindings.findChildViewById(rootView, id);
                                                            if (promosView != null) {
                                                                id = R.id.active_session_detail_qrcode;
                                                                ImageView qRCodeImage = ViewBindings.findChildViewById(rootView, id);
                                                                if (qRCodeImage != null) {
                                                                    id = R.id.active_session_detail_time;
                                                                    ActiveSessionTime sessionTime = ViewBindings.findChildViewById(rootView, id);
                                                                    if (sessionTime != null) {
                                                                        id = R.id.active_session_detail_vehicle_icon;
                                                                        ImageView vehicleIcon = ViewBindings.findChildViewById(rootView, id);
                                                                        if (vehicleIcon != null) {
                                                                            id = R.id.active_session_detail_vehicle_name;
                                                                            TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
                                                                            if (vehicleName != null) {
                                                                                id = R.id.active_session_detail_vehicle_section;
                                                                                ConstraintLayout vehicleSection = ViewBindings.findChildViewById(rootView, id);
                                                                                if (vehicleSection != null) {
                                                                                    id = R.id.active_session_detail_vehicle_tag;
                                                                                    TextView vehicleTag = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (vehicleTag != null) {
                                                                                        id = R.id.active_session_need_help_view;
                                                                                        NeedHelpView needHelpView = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (needHelpView != null) {
                                                                                            id = R.id.active_session_ready_to_leave_view;
                                                                                            ReadyToLeaveView readyToLeaveView = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (readyToLeaveView != null) {
                                                                                                id = R.id.active_session_stop;
                                                                                                MaterialButton stopButton = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (stopButton != null) {
                                                                                                    // bottom_button_container and the two Guideline
                                                                                                    // lookups that follow it are checked like any other
                                                                                                    // view. A layout that lacks either guideline id
                                                                                                    // fails here, even though both guidelines are
                                                                                                    // ConstraintLayout helpers.
                                                                                                    id = R.id.bottom_button_container;
                                                                                                    ConstraintLayout bottomButtonContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (bottomButtonContainer != null) {
                                                                                                        id = R.id.guideline_billing;
                                                                                                        Guideline guidelineBilling = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (guidelineBilling != null) {
                                                                                                            id = R.id.guideline_vehicle;
                                                                                                            Guideline guidelineVehicle = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (guidelineVehicle != null) {
                                                                                                                id = R.id.help_separator_line;
                                                                                                                View helpSeparatorLine = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (helpSeparatorLine != null) {
                                                                                                                    id = R.id.include_charging;
                                                                                                                    // Taken as a plain View because it is the root of an
                                                                                                                    // included layout. Its typed children are found by
                                                                                                                    // the nested bind call below, not by this method.
                                                                                                                    View includeCharging = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (includeCharging != null) {
                                                                                                                        // The nested binding is built in the middle of the
                                                                                                                        // chain, before the remaining lookups. An exception
                                                                                                                        // raised inside ChargingStationItemBinding.bind
                                                                                                                        // leaves this method at once, without reaching the
                                                                                                                        // missingId tail or its message.
                                                                                                                        ChargingStationItemBinding chargingInclude =
                                                                                                                                ChargingStationItemBinding.bind(includeCharging);
                                                                                                                        id = R.id.include_detail_cost;
                                                                                                                        // Looked up under an include_ id but cast straight
                                                                                                                        // to ZoneDetailCost, so the view under this id must
                                                                                                                        // itself be a ZoneDetailCost, not a wrapper around
                                                                                                                        // one.
                                                                                                                        ZoneDetailCost costView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (costView != null) {
                                                                                                                            id = R.id.include_space_bar;
                                                                                                                            View spaceBar = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (spaceBar != null) {
                                                                                                                                // Same pattern as the charging include: the space
                                                                                                                                // bar's nested binding is built before the three
                                                                                                                                // past-session lookups run. An exception from it
                                                                                                                                // skips the message built at the end of this method.
                                                                                                                                SpaceBarIncludeBinding spaceBarInclude =
                                                                                                                                        SpaceBarIncludeBinding.bind(spaceBar);
                                                                                                                                id = R.id.past_session_duration_text;
                                                                                                                                TextView pastSessionDuration = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (pastSessionDuration != null) {
                                                                                                                                    id = R.id.past_session_time_container;
                                                                                                                                    LinearLayout pastSessionTimeContainer =
                                                                                                                                            ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (pastSessionTimeContainer != null) {
                                                                                                                                        id = R.id.past_session_time_text;
                                                                                                                                        TextView pastSessionTimeText =
                                                                                                                                                ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (pastSessionTimeText != null) {
                                                                                                                                            id = R.id.session_detail_progress;
                                                                                                                                            ProgressBar sessionDetailProgress =
                                                                                                                                                    ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (sessionDetailProgress != null) {
                                                                                                                                                // All 33 lookups have succeeded at this point. The
                                                                                                                                                // root itself is cast to RelativeLayout, so a layout
                                                                                                                                                // whose root element is another type throws
                                                                                                                                                // ClassCastException here rather than the
                                                                                                                                                // missing-view error.
                                                                                                                                                return new ActiveSessionDetailBinding((RelativeLayout) rootView,
                                                                                                                                                        QRSeparatorLine, activeSessionChargingContainer,
                                                                                                                                                        activeSessionDetailAlertContainer,
                                                                                                                                                        alertType, favoriteZone, favoriteZoneLarge,
                                                                                                                                                        paymentMethod, paymentMethodIcon, paymentSection,
                                                                                                                                                        promos, promosContainer, promosDivider,
                                                                                                                                                        promosView, qRCodeImage, sessionTime,
                                                                                                                                                        vehicleIcon, vehicleName, vehicleSection,
                                                                                                                                                        vehicleTag, needHelpView,
                                                                                                                                                        readyToLeaveView, stopButton,
                                                                                                                                                        bottomButtonContainer, guidelineBilling,
                                                                                                                                                        guidelineVehicle,helpSeparatorLine,
                                                                                                                                                        chargingInclude, costView,
                                                                                                                                                        spaceBarInclude, pastSessionDuration,
                                                                                                                                                        pastSessionTimeContainer,
                                                                                                                                                        pastSessionTimeText, sessionDetailProgress);
                                                                                                                                            }
                                                                                                                                            // Each tail below pairs with the if at the same
                                                                                                                                            // nesting depth. It sets id to the view whose check
                                                                                                                                            // just failed and breaks, so the reported id is
                                                                                                                                            // always that of the first failed lookup in order.
                                                                                                                                            id = R.id.session_detail_progress;
                                                                                                                                            break missingId;
                                                                                                                                        }
                                                                                                                                        id = R.id.past_session_time_text;
                                                                                                                                        break missingId;
                                                                                                                                    }
                                                                                                                                    id = R.id.past_session_time_container;
                                                                                                                                    break missingId;
                                                                                                                                }
                                                                                                                                id = R.id.past_session_duration_text;
                                                                                                                                break missingId;
                                                                                                                            }
                                                                                                                            id = R.id.include_space_bar;
                                                                                                                            break missingId;
                                                                                                                        }
                                                                                                                        id = R.id.include_detail_cost;
                                                                                                                        break missingId;
                                                                                                                    }
                                                                                                                    id = R.id.include_charging;
                                                                                                                    break missingId;
                                                                                                                }
                                                                                                                id = R.id.help_separator_line;
                                                                                                                break missingId;
                                                                                                            }
                                                                                                            id = R.id.guideline_vehicle;
                                                                                                            break missingId;
                                                                                                        }
                                                                                                        id = R.id.guideline_billing;
                                                                                                        break missingId;
                                                                                                    }
                                                                                                    id = R.id.bottom_button_container;
                                                                                                    break missingId;
                                                                                                }
                                                                                                id = R.id.active_session_stop;
                                                                                                break missingId;
                                                                                            }
                                                                                            id = R.id.active_session_ready_to_leave_view;
                                                                                            break missingId;
                                                                                        }
                                                                                        id = R.id.active_session_need_help_view;
                                                                                        break missingId;
                                                                                    }
                                                                                    // Example: if active_session_detail_vehicle_tag is
                                                                                    // missing, the 18 lookups before it succeed and its
                                                                                    // null check fails. Control drops to this tail,
                                                                                    // which sets id to
                                                                                    // R.id.active_session_detail_vehicle_tag and breaks.
                                                                                    // No later id is tried, so even if
                                                                                    // active_session_stop were also missing, only
                                                                                    // vehicle_tag is reported.
                                                                                    id = R.id.active_session_detail_vehicle_tag;
                                                                                    break missingId;
                                                                                }
                                                                                id = R.id.active_session_detail_vehicle_section;
                                                                                break missingId;
                                                                            }
                                                                            id = R.id.active_session_detail_vehicle_name;
                                                                            break missingId;
                                                                        }
                                                                        id = R.id.active_session_detail_vehicle_icon;
                                                                        break missingId;
                                                                    }
                                                                    id = R.id.active_session_detail_time;
                                                                    break missingId;
                                                                }
                                                                id = R.id.active_session_detail_qrcode;
                                                                break missingId;
                                                            }
                                                            id = R.id.active_session_detail_promos_view;
                                                            break missingId;
                                                        }
                                                        id = R.id.active_session_detail_promos_container_divider;
                                                        break missingId;
                                                    }
                                                    id = R.id.active_session_detail_promos_container;
                                                    break missingId;
                                                }
                                                id = R.id.active_session_detail_promos;
                                                break missingId;
                                            }
                                            id = R.id.active_session_detail_payment_section;
                                            break missingId;
                                        }
                                        id = R.id.active_session_detail_payment_method_icon;
                                        break missingId;
                                    }
                                    id = R.id.active_session_detail_payment_method;
                                    break missingId;
                                }
                                id = R.id.active_session_detail_favorite_zone_large;
                                break missingId;
                            }
                            id = R.id.active_session_detail_favorite_zone;
                            break missingId;
                        }
                        id = R.id.active_session_detail_alert_type;
                        break missingId;
                    }
                    id = R.id.active_session_detail_alert_container;
                    break missingId;
                }
                id = R.id.active_session_charging_container;
                break missingId;
            }
            // The outermost failure runs off the end of the block instead of breaking, which
            // reaches the same error code below.
            id = R.id.QR_separator_line;
        }
        // getResourceName turns the numeric id into its full resource name, in the form
        // package:type/entry, so the message shows a readable id rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so no caller ever receives a binding with missing
        // views. The message names only the first missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
