/*
 * Inflates the notifications settings layout and binds seventeen required children in a fixed
 * order. It exposes a LinearLayout container, eight SwitchMaterial toggles and a Spinner alongside
 * the CoordinatorLayout root. The dividers, header text and other plain views are required too, so
 * deleting any of the seventeen from the layout makes bind throw. Both inflate overloads pass
 * through bind. The binding only holds references and attaches no listeners, adapters or checked
 * states.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mitavik.parkcolumbus.R;

public final class NotificationsFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout alertMeWhenContainer;

  /**
   * fifteen_remaining and notifications_sms_15minutes are separate switches with separate fields.
   * Toggling one does nothing to the other.
   */
  @NonNull
  public final SwitchMaterial fifteenRemaining;

  @NonNull
  public final SwitchMaterial notificationsSms15Minutes;

  @NonNull
  public final SwitchMaterial notificationsSmsSessionEnd;

  /**
   * A SwitchMaterial like the others. Its checked state is whatever the layout declares until a
   * caller changes it.
   */
  @NonNull
  public final SwitchMaterial persistentNotificationsSwitch;

  @NonNull
  public final SwitchMaterial receipt;

  @NonNull
  public final SwitchMaterial sessionEnd;

  @NonNull
  public final SwitchMaterial sessionStart;

  @NonNull
  public final SwitchMaterial timeRemaining;

  /**
   * The timeRemaining switch and this spinner are related by name only: no link between them is
   * set up here, and the spinner has no adapter until a caller sets one.
   */
  @NonNull
  public final Spinner timeRemainingAmount;

  /**
   * Parameters follow the lookup order in bind, one for each of the seventeen IDs. A new view must
   * be inserted at the same position here and in the constructor call.
   */
  private NotificationsFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout alertMeWhenContainer, @NonNull View divider, @NonNull View divider2,
      @NonNull View divider3, @NonNull SwitchMaterial fifteenRemaining,
      @NonNull LinearLayout loginRegistrationView,
      @NonNull SwitchMaterial notificationsSms15Minutes,
      @NonNull TextView notificationsSmsHeader, @NonNull SwitchMaterial notificationsSmsSessionEnd,
      @NonNull SwitchMaterial persistentNotificationsSwitch, @NonNull SwitchMaterial receipt,
      @NonNull SwitchMaterial sessionEnd, @NonNull SwitchMaterial sessionStart,
      @NonNull TextView textView11, @NonNull TextView textView13,
      @NonNull SwitchMaterial timeRemaining, @NonNull Spinner timeRemainingAmount) {
    this.rootView = rootView;
    this.alertMeWhenContainer = alertMeWhenContainer;
    this.fifteenRemaining = fifteenRemaining;
    this.notificationsSms15Minutes = notificationsSms15Minutes;
    this.notificationsSmsSessionEnd = notificationsSmsSessionEnd;
    this.persistentNotificationsSwitch = persistentNotificationsSwitch;
    this.receipt = receipt;
    this.sessionEnd = sessionEnd;
    this.sessionStart = sessionStart;
    this.timeRemaining = timeRemaining;
    this.timeRemainingAmount = timeRemainingAmount;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, which leaves placing the root in a container to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the check below, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the first of seventeen sequential lookups. Each null result breaks out immediately
      // with id still set to the ID that failed.
      id = R.id.alert_me_when_container;
      LinearLayout alertMeWhenContainer = ViewBindings.findChildViewById(rootView, id);
      if (alertMeWhenContainer == null) {
        break missingId;
      }

      // The three dividers are looked up as plain View, so any view type under these IDs passes.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.fifteen_remaining;
      SwitchMaterial fifteenRemaining = ViewBindings.findChildViewById(rootView, id);
      if (fifteenRemaining == null) {
        break missingId;
      }

      id = R.id.login_registration_view;
      LinearLayout loginRegistrationView = ViewBindings.findChildViewById(rootView, id);
      if (loginRegistrationView == null) {
        break missingId;
      }

      // The resource ID spells the number as 15minutes, while the field uses 15Minutes.
      id = R.id.notifications_sms_15minutes;
      SwitchMaterial notificationsSms15Minutes = ViewBindings.findChildViewById(rootView, id);
      if (notificationsSms15Minutes == null) {
        break missingId;
      }

      id = R.id.notifications_sms_header;
      TextView notificationsSmsHeader = ViewBindings.findChildViewById(rootView, id);
      if (notificationsSmsHeader == null) {
        break missingId;
      }

      id = R.id.notifications_sms_session_end;
      SwitchMaterial notificationsSmsSessionEnd = ViewBindings.findChildViewById(rootView, id);
      if (notificationsSmsSessionEnd == null) {
        break missingId;
      }

      id = R.id.persistent_notifications_switch;
      SwitchMaterial persistentNotificationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (persistentNotificationsSwitch == null) {
        break missingId;
      }

      id = R.id.receipt;
      SwitchMaterial receipt = ViewBindings.findChildViewById(rootView, id);
      if (receipt == null) {
        break missingId;
      }

      id = R.id.session_end;
      SwitchMaterial sessionEnd = ViewBindings.findChildViewById(rootView, id);
      if (sessionEnd == null) {
        break missingId;
      }

      id = R.id.session_start;
      SwitchMaterial sessionStart = ViewBindings.findChildViewById(rootView, id);
      if (sessionStart == null) {
        break missingId;
      }

      // The IDs textView11 and textView13 are used as the layout names them, and both must be
      // present for bind to succeed.
      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.time_remaining;
      SwitchMaterial timeRemaining = ViewBindings.findChildViewById(rootView, id);
      if (timeRemaining == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means every one of the seventeen views
      // was found.
      id = R.id.time_remaining_amount;
      Spinner timeRemainingAmount = ViewBindings.findChildViewById(rootView, id);
      if (timeRemainingAmount == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or the cast throws ClassCastException.
      return new NotificationsFragmentBinding((CoordinatorLayout) rootView, alertMeWhenContainer,
          divider, divider2, divider3, fifteenRemaining, loginRegistrationView,
          notificationsSms15Minutes, notificationsSmsHeader, notificationsSmsSessionEnd,
          persistentNotificationsSwitch, receipt, sessionEnd, sessionStart, textView11, textView13,
          timeRemaining, timeRemainingAmount);
    }
    // Example: if session_end is absent, the earlier lookups pass and id equals R.id.session_end
    // here. The message ends with the full resource name, in the package:id/session_end form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
