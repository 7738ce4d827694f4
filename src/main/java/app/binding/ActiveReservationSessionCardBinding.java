/*
 * Holds typed references to the views of the active reservation session card. Instances come only
 * from inflate or bind, because the constructor is private. inflate creates the layout without
 * attaching it, adds it to the parent if asked, and passes the new view to bind. bind looks up
 * each required child by id in a fixed order and wraps the included panels in their own binding
 * types. It then returns a filled instance, or throws a NullPointerException that names the first
 * id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.features.sessions.views.QRCodeView;
import com.mitavik.parkcolumbus.R;

import io.mitavik.ui.view.ActiveSessionTime;

public final class ActiveReservationSessionCardBinding implements ViewBinding {
  /**
   * The card itself, reached through getRoot rather than as a public field.
   */
  @NonNull
  private final CardView root;

  @NonNull
  public final ActiveSessionTime activeSessionTime;

  /**
   * Binding of the included banner layout, not its raw view, so its inner views are reached
   * through this object.
   */
  @NonNull
  public final BannerLayoutBinding bannerLayout;

  @NonNull
  public final ContactButtonsBinding needHelpPanel;

  @NonNull
  public final QRCodeView includeQrCodePanel;

  @NonNull
  public final RedeemInstructionsBinding includeRedeemPanel;

  @NonNull
  public final ReservationLocationBinding reservationPanel;

  @NonNull
  public final TextView reservationTotalTime;

  @NonNull
  public final ImageView reservationZoneImage;

  @NonNull
  public final ImageView viewActiveSessionDetail;

  /**
   * Private so that every instance comes from bind, which checks each looked-up view for null
   * first.
   */
  private ActiveReservationSessionCardBinding(@NonNull CardView root,
      @NonNull ActiveSessionTime activeSessionTime, @NonNull BannerLayoutBinding bannerLayout,
      @NonNull ContactButtonsBinding needHelpPanel, @NonNull QRCodeView includeQrCodePanel,
      @NonNull RedeemInstructionsBinding includeRedeemPanel,
      @NonNull ReservationLocationBinding reservationPanel,
      @NonNull TextView reservationTotalTime, @NonNull ImageView reservationZoneImage,
      @NonNull ImageView viewActiveSessionDetail) {
    this.root = root;
    this.activeSessionTime = activeSessionTime;
    this.bannerLayout = bannerLayout;
    this.needHelpPanel = needHelpPanel;
    this.includeQrCodePanel = includeQrCodePanel;
    this.includeRedeemPanel = includeRedeemPanel;
    this.reservationPanel = reservationPanel;
    this.reservationTotalTime = reservationTotalTime;
    this.reservationZoneImage = reservationZoneImage;
    this.viewActiveSessionDetail = viewActiveSessionDetail;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static ActiveReservationSessionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false lets the inflater build layout params from
    // the parent without attaching the view. If attachToParent is true, parent must not be null,
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_active_reservation_session_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveReservationSessionCardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.active_session_time;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view has the id.
      ActiveSessionTime activeSessionTime = ViewBindings.findChildViewById(rootView, id);
      if (activeSessionTime == null) {
        break missingId;
      }

      id = R.id.banner_layout;
      View bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }
      // Reached only once the include root exists; the nested binding then resolves the views
      // inside that include.
      BannerLayoutBinding bindingBannerLayout = BannerLayoutBinding.bind(bannerLayout);

      id = R.id.include_need_help_panel;
      View needHelpPanel = ViewBindings.findChildViewById(rootView, id);
      if (needHelpPanel == null) {
        break missingId;
      }
      // Stored under the field needHelpPanel although the id is include_need_help_panel.
      ContactButtonsBinding bindingNeedHelpPanel = ContactButtonsBinding.bind(needHelpPanel);

      id = R.id.include_qr_code_panel;
      QRCodeView includeQrCodePanel = ViewBindings.findChildViewById(rootView, id);
      if (includeQrCodePanel == null) {
        break missingId;
      }

      id = R.id.include_redeem_panel;
      View includeRedeemPanel = ViewBindings.findChildViewById(rootView, id);
      if (includeRedeemPanel == null) {
        break missingId;
      }
      RedeemInstructionsBinding bindingRedeemPanel = RedeemInstructionsBinding.bind(includeRedeemPanel);

      id = R.id.include_reservation_panel;
      View reservationPanel = ViewBindings.findChildViewById(rootView, id);
      if (reservationPanel == null) {
        break missingId;
      }
      ReservationLocationBinding bindingReservationPanel = ReservationLocationBinding.bind(reservationPanel);

      id = R.id.reservation_total_time;
      TextView reservationTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (reservationTotalTime == null) {
        break missingId;
      }

      id = R.id.reservation_zone_image;
      ImageView reservationZoneImage = ViewBindings.findChildViewById(rootView, id);
      if (reservationZoneImage == null) {
        break missingId;
      }

      id = R.id.view_active_session_detail;
      ImageView viewActiveSessionDetail = ViewBindings.findChildViewById(rootView, id);
      if (viewActiveSessionDetail == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a CardView, and it
      // runs only after every child lookup has passed.
      return new ActiveReservationSessionCardBinding((CardView) rootView, activeSessionTime,
          bindingBannerLayout, bindingNeedHelpPanel, includeQrCodePanel, bindingRedeemPanel,
          bindingReservationPanel, reservationTotalTime, reservationZoneImage,
          viewActiveSessionDetail);
    }
    // id still holds the last id tried, so the message names the first missing view. For example,
    // if include_qr_code_panel is absent, the three earlier lookups passed and the message ends
    // with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
