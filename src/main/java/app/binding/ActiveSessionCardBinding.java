package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.android.features.sessions.views.ReadyToLeaveView;
import com.mitavik.parkcolumbus.R;

import io.mitavik.ui.view.ActiveSessionTime;

/**
 * Typed holder for the views of the active session card layout. Every public field is non-null
 * once an instance exists, because bind refuses to build one while any required child is absent.
 * Two fields hold bindings of included layouts rather than plain views.
 */
public final class ActiveSessionCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView activeSessionAlertType;

  @NonNull
  public final LinearLayout activeSessionChargingContainer;

  @NonNull
  public final ReadyToLeaveView activeSessionDirections;

  @NonNull
  public final MaterialButton activeSessionExtend;

  @NonNull
  public final LinearLayout activeSessionFindMyCar;

  @NonNull
  public final PercentRelativeLayout activeSessionFooter;

  @NonNull
  public final TextView activeSessionPromos;

  @NonNull
  public final LinearLayout activeSessionPromosContainer;

  @NonNull
  public final LinearLayout activeSessionReminderContainer;

  @NonNull
  public final MaterialButton activeSessionStop;

  @NonNull
  public final ActiveSessionTime activeSessionTimeClass;

  @NonNull
  public final TextView alertMeWhenText;

  @NonNull
  public final ChargingStationItemBinding includeChargingStation;

  @NonNull
  public final ZoneHeaderBinding includeTopBar;

  @NonNull
  public final TextView parkingMeterWarningBanner;

  @NonNull
  public final ConstraintLayout sessionContainer;

  @NonNull
  public final ImageView viewActiveSessionDetail;

  /**
   * Only bind calls this, after every lookup has returned non-null. The argument order must match
   * the order bind passes them in.
   */
  private ActiveSessionCardBinding(@NonNull CardView rootView,
      @NonNull TextView activeSessionAlertType, @NonNull LinearLayout activeSessionChargingContainer,
      @NonNull ReadyToLeaveView activeSessionDirections,
      @NonNull MaterialButton activeSessionExtend, @NonNull LinearLayout activeSessionFindMyCar,
      @NonNull TextView activeSessionFindMyCarText,
      @NonNull PercentRelativeLayout activeSessionFooter, @NonNull TextView activeSessionPromos,
      @NonNull LinearLayout activeSessionPromosContainer, @NonNull ImageView activeSessionPromosView,
      @NonNull LinearLayout activeSessionReminderContainer, @NonNull MaterialButton activeSessionStop,
      @NonNull ActiveSessionTime activeSessionTimeClass, @NonNull TextView alertMeWhenText,
      @NonNull ChargingStationItemBinding includeChargingStation,
      @NonNull ZoneHeaderBinding includeTopBar, @NonNull TextView parkingMeterWarningBanner,
      @NonNull ConstraintLayout sessionContainer, @NonNull ImageView viewActiveSessionDetail) {
    this.rootView = rootView;
    this.activeSessionAlertType = activeSessionAlertType;
    this.activeSessionChargingContainer = activeSessionChargingContainer;
    this.activeSessionDirections = activeSessionDirections;
    this.activeSessionExtend = activeSessionExtend;
    this.activeSessionFindMyCar = activeSessionFindMyCar;
    this.activeSessionFooter = activeSessionFooter;
    this.activeSessionPromos = activeSessionPromos;
    this.activeSessionPromosContainer = activeSessionPromosContainer;
    this.activeSessionReminderContainer = activeSessionReminderContainer;
    this.activeSessionStop = activeSessionStop;
    this.activeSessionTimeClass = activeSessionTimeClass;
    this.alertMeWhenText = alertMeWhenText;
    this.includeChargingStation = includeChargingStation;
    this.includeTopBar = includeTopBar;
    this.parkingMeterWarningBanner = parkingMeterWarningBanner;
    this.sessionContainer = sessionContainer;
    this.viewActiveSessionDetail = viewActiveSessionDetail;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // The card itself, the same view that was passed to bind.
    return this.rootView;
  }

  /**
   * Looks up every required child by ID and stops at the first one that is absent. The view must
   * be the root of the card layout. It is cast to CardView only at the end, so any other root type
   * throws ClassCastException even when every child was found.
   */
  @NonNull
  public static ActiveSessionCardBinding bind(@NonNull View view) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was missing.
    // Lookups run in the order below, and when several views are absent only the first is
    // reported.
    int id;
    missingId: {
      id = R.id.active_session_alert_type;
      // findChildViewById searches below the given view, so the root is never matched against its
      // own ID.
      TextView activeSessionAlertType = ViewBindings.findChildViewById(view, id);
      if (activeSessionAlertType == null) {
        break missingId;
      }

      id = R.id.active_session_charging_container;
      LinearLayout activeSessionChargingContainer = ViewBindings.findChildViewById(view, id);
      if (activeSessionChargingContainer == null) {
        break missingId;
      }

      id = R.id.active_session_directions;
      ReadyToLeaveView activeSessionDirections = ViewBindings.findChildViewById(view, id);
      if (activeSessionDirections == null) {
        break missingId;
      }

      id = R.id.active_session_extend;
      MaterialButton activeSessionExtend = ViewBindings.findChildViewById(view, id);
      if (activeSessionExtend == null) {
        break missingId;
      }

      id = R.id.active_session_find_my_car;
      LinearLayout activeSessionFindMyCar = ViewBindings.findChildViewById(view, id);
      if (activeSessionFindMyCar == null) {
        break missingId;
      }

      id = R.id.active_session_find_my_car_text;
      TextView activeSessionFindMyCarText = ViewBindings.findChildViewById(view, id);
      if (activeSessionFindMyCarText == null) {
        break missingId;
      }

      id = R.id.active_session_footer;
      PercentRelativeLayout activeSessionFooter = ViewBindings.findChildViewById(view, id);
      if (activeSessionFooter == null) {
        break missingId;
      }

      id = R.id.active_session_promos;
      TextView activeSessionPromos = ViewBindings.findChildViewById(view, id);
      if (activeSessionPromos == null) {
        break missingId;
      }

      id = R.id.active_session_promos_container;
      LinearLayout activeSessionPromosContainer = ViewBindings.findChildViewById(view, id);
      if (activeSessionPromosContainer == null) {
        break missingId;
      }

      id = R.id.active_session_promos_view;
      ImageView activeSessionPromosView = ViewBindings.findChildViewById(view, id);
      if (activeSessionPromosView == null) {
        break missingId;
      }

      id = R.id.active_session_reminder_container;
      LinearLayout activeSessionReminderContainer = ViewBindings.findChildViewById(view, id);
      if (activeSessionReminderContainer == null) {
        break missingId;
      }

      id = R.id.active_session_stop;
      MaterialButton activeSessionStop = ViewBindings.findChildViewById(view, id);
      if (activeSessionStop == null) {
        break missingId;
      }

      id = R.id.active_session_time_class;
      ActiveSessionTime activeSessionTimeClass = ViewBindings.findChildViewById(view, id);
      if (activeSessionTimeClass == null) {
        break missingId;
      }

      id = R.id.alert_me_when_text;
      TextView alertMeWhenText = ViewBindings.findChildViewById(view, id);
      if (alertMeWhenText == null) {
        break missingId;
      }

      id = R.id.include_charging_station;
      View includeChargingStation = ViewBindings.findChildViewById(view, id);
      if (includeChargingStation == null) {
        break missingId;
      }
      // The included layout is bound straight away. A child missing inside it throws from that
      // nested bind, naming its own ID, before any later ID here is checked.
      ChargingStationItemBinding binding_includeChargingStation = ChargingStationItemBinding.bind(includeChargingStation);

      id = R.id.include_top_bar;
      View includeTopBar = ViewBindings.findChildViewById(view, id);
      if (includeTopBar == null) {
        break missingId;
      }
      ZoneHeaderBinding binding_includeTopBar = ZoneHeaderBinding.bind(includeTopBar);

      id = R.id.parking_meter_warning_banner;
      TextView parkingMeterWarningBanner = ViewBindings.findChildViewById(view, id);
      if (parkingMeterWarningBanner == null) {
        break missingId;
      }

      id = R.id.session_container;
      ConstraintLayout sessionContainer = ViewBindings.findChildViewById(view, id);
      if (sessionContainer == null) {
        break missingId;
      }

      id = R.id.view_active_session_detail;
      ImageView viewActiveSessionDetail = ViewBindings.findChildViewById(view, id);
      if (viewActiveSessionDetail == null) {
        break missingId;
      }

      return new ActiveSessionCardBinding((CardView) view, activeSessionAlertType,
          activeSessionChargingContainer, activeSessionDirections, activeSessionExtend,
          activeSessionFindMyCar, activeSessionFindMyCarText, activeSessionFooter,
          activeSessionPromos, activeSessionPromosContainer, activeSessionPromosView,
          activeSessionReminderContainer, activeSessionStop, activeSessionTimeClass,
          alertMeWhenText, binding_includeChargingStation, binding_includeTopBar,
          parkingMeterWarningBanner, sessionContainer, viewActiveSessionDetail);
    }
    // Reached only through a break from the block above, since a successful bind always returns
    // from inside it. The thrown type is NullPointerException, so callers catching a narrower type
    // will not see this failure.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates the card and binds it. When attachToParent is true, parent must not be null. The
   * parent is still passed to inflate with attach set to false so that layout parameters are built
   * from it, and the root is then added by hand.
   */
  @NonNull
  public static ActiveSessionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_active_session_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if bind throws, the root has already been added to
    // parent.
    return bind(root);
  }
}
