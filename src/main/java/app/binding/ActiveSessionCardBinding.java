/*
 * Holds typed references to the views of the active-session card layout, so callers can reach them
 * without repeated lookups. inflate creates R.layout.item_active_session_card and hands its root
 * to bind. bind finds each required child by ID, wraps the two included sub-layouts in their own
 * binding classes and passes everything to the private constructor. Every field is final and set
 * once, so a binding never changes after it is built. A missing required view stops bind with a
 * NullPointerException naming the resource, so callers get either a complete binding or none.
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
 * Implementing ViewBinding lets generic code reach the card through getRoot without knowing the
 * individual child fields.
 */
public final class ActiveSessionCardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its CardView type instead
   * of a plain View.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView alertType;

  @NonNull
  public final LinearLayout chargingContainer;

  @NonNull
  public final ReadyToLeaveView directions;

  @NonNull
  public final MaterialButton extendButton;

  @NonNull
  public final LinearLayout findMyCar;

  @NonNull
  public final PercentRelativeLayout activeSessionFooter;

  @NonNull
  public final TextView promosText;

  @NonNull
  public final LinearLayout promosContainer;

  @NonNull
  public final LinearLayout reminderContainer;

  @NonNull
  public final MaterialButton stopButton;

  @NonNull
  public final ActiveSessionTime sessionTime;

  @NonNull
  public final TextView alertMeWhenText;

  /**
   * Nested binding built by ChargingStationItemBinding.bind on the include's root, so views inside
   * the included charging-station layout are reached through this object rather than looked up
   * again.
   */
  @NonNull
  public final ChargingStationItemBinding chargingStationInclude;

  /**
   * Nested binding for the included top bar, created by ZoneHeaderBinding.bind in the same way as
   * the charging-station include.
   */
  @NonNull
  public final ZoneHeaderBinding topBarInclude;

  @NonNull
  public final TextView parkingMeterWarningBanner;

  @NonNull
  public final ConstraintLayout sessionContainer;

  @NonNull
  public final ImageView detailImage;

  /**
   * Private, so instances come only from bind, which passes each argument only after its lookup
   * returned a non-null view.
   */
  private ActiveSessionCardBinding(@NonNull CardView rootView,
      @NonNull TextView alertType, @NonNull LinearLayout chargingContainer,
      @NonNull ReadyToLeaveView directions,
      @NonNull MaterialButton extendButton, @NonNull LinearLayout findMyCar,
      @NonNull TextView activeSessionFindMyCarText,
      @NonNull PercentRelativeLayout activeSessionFooter, @NonNull TextView promosText,
      @NonNull LinearLayout promosContainer, @NonNull ImageView activeSessionPromosView,
      @NonNull LinearLayout reminderContainer, @NonNull MaterialButton stopButton,
      @NonNull ActiveSessionTime sessionTime, @NonNull TextView alertMeWhenText,
      @NonNull ChargingStationItemBinding chargingStationInclude,
      @NonNull ZoneHeaderBinding topBarInclude, @NonNull TextView parkingMeterWarningBanner,
      @NonNull ConstraintLayout sessionContainer, @NonNull ImageView detailImage) {
    this.rootView = rootView;
    this.alertType = alertType;
    this.chargingContainer = chargingContainer;
    this.directions = directions;
    this.extendButton = extendButton;
    this.findMyCar = findMyCar;
    this.activeSessionFooter = activeSessionFooter;
    this.promosText = promosText;
    this.promosContainer = promosContainer;
    this.reminderContainer = reminderContainer;
    this.stopButton = stopButton;
    this.sessionTime = sessionTime;
    this.alertMeWhenText = alertMeWhenText;
    this.chargingStationInclude = chargingStationInclude;
    this.topBarInclude = topBarInclude;
    this.parkingMeterWarningBanner = parkingMeterWarningBanner;
    this.sessionContainer = sessionContainer;
    this.detailImage = detailImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ActiveSessionCardBinding bind(@NonNull View view) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed, which the error message then names.
    int id;
    // Each step assigns id first and breaks out on null, and the steps run in a fixed order, so
    // when several views are missing only the first in this order is reported. For example, if
    // both the footer and the stop button are absent, the message names active_session_footer.
    missingId: {
      id = R.id.active_session_alert_type;
      // The lookup's result type is inferred from the assignment, so a view that has this ID but a
      // different class fails here with ClassCastException instead of the missing-ID error.
      TextView alertType = ViewBindings.findChildViewById(view, id);
      if (alertType == null) {
        break missingId;
      }

      id = R.id.active_session_charging_container;
      LinearLayout chargingContainer = ViewBindings.findChildViewById(view, id);
      if (chargingContainer == null) {
        break missingId;
      }

      id = R.id.active_session_directions;
      ReadyToLeaveView directions = ViewBindings.findChildViewById(view, id);
      if (directions == null) {
        break missingId;
      }

      id = R.id.active_session_extend;
      MaterialButton extendButton = ViewBindings.findChildViewById(view, id);
      if (extendButton == null) {
        break missingId;
      }

      id = R.id.active_session_find_my_car;
      LinearLayout findMyCar = ViewBindings.findChildViewById(view, id);
      if (findMyCar == null) {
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
      TextView promosText = ViewBindings.findChildViewById(view, id);
      if (promosText == null) {
        break missingId;
      }

      id = R.id.active_session_promos_container;
      LinearLayout promosContainer = ViewBindings.findChildViewById(view, id);
      if (promosContainer == null) {
        break missingId;
      }

      id = R.id.active_session_promos_view;
      ImageView activeSessionPromosView = ViewBindings.findChildViewById(view, id);
      if (activeSessionPromosView == null) {
        break missingId;
      }

      id = R.id.active_session_reminder_container;
      LinearLayout reminderContainer = ViewBindings.findChildViewById(view, id);
      if (reminderContainer == null) {
        break missingId;
      }

      id = R.id.active_session_stop;
      MaterialButton stopButton = ViewBindings.findChildViewById(view, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.active_session_time_class;
      ActiveSessionTime sessionTime = ViewBindings.findChildViewById(view, id);
      if (sessionTime == null) {
        break missingId;
      }

      id = R.id.alert_me_when_text;
      TextView alertMeWhenText = ViewBindings.findChildViewById(view, id);
      if (alertMeWhenText == null) {
        break missingId;
      }

      id = R.id.include_charging_station;
      // The include is fetched as a plain View because only the binding built from it is kept.
      View chargingStationInclude = ViewBindings.findChildViewById(view, id);
      if (chargingStationInclude == null) {
        break missingId;
      }
      // The nested bind runs its own required-view checks and can throw for IDs inside the
      // included layout, before the remaining IDs here are checked.
      ChargingStationItemBinding binding_includeChargingStation = ChargingStationItemBinding.bind(chargingStationInclude);

      id = R.id.include_top_bar;
      View topBarInclude = ViewBindings.findChildViewById(view, id);
      if (topBarInclude == null) {
        break missingId;
      }
      ZoneHeaderBinding binding_includeTopBar = ZoneHeaderBinding.bind(topBarInclude);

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
      ImageView detailImage = ViewBindings.findChildViewById(view, id);
      if (detailImage == null) {
        break missingId;
      }

      // The root is cast to CardView, so bind only accepts a view whose own type is a card; any
      // other root throws ClassCastException after every lookup has succeeded.
      return new ActiveSessionCardBinding((CardView) view, alertType,
          chargingContainer, directions, extendButton,
          findMyCar, activeSessionFindMyCarText, activeSessionFooter,
          promosText, promosContainer, activeSessionPromosView,
          reminderContainer, stopButton, sessionTime,
          alertMeWhenText, binding_includeChargingStation, binding_includeTopBar,
          parkingMeterWarningBanner, sessionContainer, detailImage);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActiveSessionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so inflate returns the layout root itself rather than the
    // parent, while passing parent still lets the root get layout parameters suited to that
    // parent.
    View root = inflater.inflate(R.layout.item_active_session_card, parent, false);
    if (attachToParent) {
      // Adding the view here, after inflation, attaches it as inflating attached would, yet keeps
      // root as the view handed to bind.
      parent.addView(root);
    }
    return bind(root);
  }
}
