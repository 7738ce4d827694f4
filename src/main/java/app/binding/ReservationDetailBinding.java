/*
 * Builds the typed view tree for the fragment_reservation_detail_new screen: a CoordinatorLayout
 * with a collapsing toolbar, a header image and a column of panels. inflate creates the views and
 * passes the root to bind. bind finds each required child by id; for included sub-layouts, it
 * wraps the found view in that sub-layout's own binding, so callers reach nested views through
 * fields such as billingPanel. Any absent id stops binding with an exception naming it, so a
 * returned binding has every field non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.mitavik.android.features.sessions.views.QRCodeView;
import com.mitavik.parkcolumbus.R;

import io.mitavik.ui.view.ActiveSessionTime;
import wallet.GoogleWalletButtonBinding;

public final class ReservationDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ActiveSessionTime activeSessionTime;

  /**
   * Panel fields typed as another binding hold the nested binding of an included layout, made by
   * calling its bind on the included root. The included view itself is reached through that
   * binding's getRoot.
   */
  @NonNull
  public final BannerLayoutBinding bannerLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final EventVeilBinding eventVeil;

  @NonNull
  public final GoogleWalletButtonBinding googleWalletButton;

  @NonNull
  public final ImageView header;

  @NonNull
  public final LocationDescriptionBinding amenityPanel;

  @NonNull
  public final ReservationBillingBinding billingPanel;

  @NonNull
  public final HoursOfOperationBinding hrsPanel;

  @NonNull
  public final ReservationPermitBinding permitPanel;

  @NonNull
  public final ContactButtonsBinding needHelpPanel;

  @NonNull
  public final ReservationTimeBinding parkingTimePanel;

  /**
   * Unlike the other panels, the QR panel is held as its view directly rather than through a
   * nested binding.
   */
  @NonNull
  public final QRCodeView qrCodeView;

  @NonNull
  public final RedeemInstructionsBinding redeemPanel;

  @NonNull
  public final ReservationLocationBinding reservationPanel;

  @NonNull
  public final ReservationCostBinding totalCostPanel;

  @NonNull
  public final ActiveSessionVehicleBinding vehiclePanel;

  @NonNull
  public final VenueEventBinding venuePanel;

  @NonNull
  public final MaterialButton cancelReservationButton;

  @NonNull
  public final MaterialButton reserveAgainButton;

  @NonNull
  public final Toolbar toolbar;

  private ReservationDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActiveSessionTime activeSessionTime, @NonNull AppBarLayout appBar,
      @NonNull BannerLayoutBinding bannerLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull EventVeilBinding eventVeil,
      @NonNull GoogleWalletButtonBinding googleWalletButton, @NonNull ImageView header,
      @NonNull LocationDescriptionBinding amenityPanel, @NonNull ReservationBillingBinding billingPanel,
      @NonNull HoursOfOperationBinding hrsPanel, @NonNull ReservationPermitBinding permitPanel,
      @NonNull ContactButtonsBinding needHelpPanel,
      @NonNull ReservationTimeBinding parkingTimePanel, @NonNull QRCodeView qrCodeView,
      @NonNull RedeemInstructionsBinding redeemPanel,
      @NonNull ReservationLocationBinding reservationPanel,
      @NonNull ReservationCostBinding totalCostPanel,
      @NonNull ActiveSessionVehicleBinding vehiclePanel, @NonNull VenueEventBinding venuePanel,
      @NonNull MaterialButton cancelReservationButton,
      @NonNull MaterialButton reserveAgainButton, @NonNull Toolbar toolbar) {
    // Stores each found view or nested binding as given; no further lookups happen here.
    this.rootView = rootView;
    this.activeSessionTime = activeSessionTime;
    this.bannerLayout = bannerLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.eventVeil = eventVeil;
    this.googleWalletButton = googleWalletButton;
    this.header = header;
    this.amenityPanel = amenityPanel;
    this.billingPanel = billingPanel;
    this.hrsPanel = hrsPanel;
    this.permitPanel = permitPanel;
    this.needHelpPanel = needHelpPanel;
    this.parkingTimePanel = parkingTimePanel;
    this.qrCodeView = qrCodeView;
    this.redeemPanel = redeemPanel;
    this.reservationPanel = reservationPanel;
    this.totalCostPanel = totalCostPanel;
    this.vehiclePanel = vehiclePanel;
    this.venuePanel = venuePanel;
    this.cancelReservationButton = cancelReservationButton;
    this.reserveAgainButton = reserveAgainButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ReservationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller adds getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReservationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false, so it only supplies layout params. Attaching happens
    // below by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_reservation_detail_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing-id failure leaves the root already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ReservationDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes id before its lookup, so when a check breaks out of this block, id still
    // holds the absent view's id for the message below. When several views are absent, the order
    // of steps decides which id is reported.
    missingId: {
      id = R.id.active_session_time;
      ActiveSessionTime activeSessionTime = ViewBindings.findChildViewById(rootView, id);
      if (activeSessionTime == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.banner_layout;
      // Included layouts are first fetched as a plain View, since only their root is needed, and
      // then passed to the matching binding's bind.
      View bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }
      // This nested bind does its own id checks and may throw for a view inside the banner before
      // the remaining outer ids are checked.
      BannerLayoutBinding bannerLayoutBinding = BannerLayoutBinding.bind(bannerLayout);

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.event_veil;
      View eventVeil = ViewBindings.findChildViewById(rootView, id);
      if (eventVeil == null) {
        break missingId;
      }
      EventVeilBinding eventVeilBinding = EventVeilBinding.bind(eventVeil);

      id = R.id.google_wallet_button;
      View googleWalletButton = ViewBindings.findChildViewById(rootView, id);
      if (googleWalletButton == null) {
        break missingId;
      }
      GoogleWalletButtonBinding btnGoogleWallet = GoogleWalletButtonBinding.bind(googleWalletButton);

      // The header id comes from a different R class than the other ids, so the layout must use
      // that resource id for the header image.
      id = co.lorbemex.android.R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.include_amenity_panel;
      View includeAmenityPanel = ViewBindings.findChildViewById(rootView, id);
      if (includeAmenityPanel == null) {
        break missingId;
      }
      LocationDescriptionBinding amenityPanel = LocationDescriptionBinding.bind(includeAmenityPanel);

      id = R.id.include_billing_panel;
      View includeBillingPanel = ViewBindings.findChildViewById(rootView, id);
      if (includeBillingPanel == null) {
        break missingId;
      }
      ReservationBillingBinding billingPanel = ReservationBillingBinding.bind(includeBillingPanel);

      id = R.id.include_permit_panel;
      View includePermitPanel = ViewBindings.findChildViewById(rootView, id);
      if (includePermitPanel == null) {
        break missingId;
      }
      ReservationPermitBinding permitPanel = ReservationPermitBinding.bind(includePermitPanel);

      id = R.id.include_hrs_panel;
      View includeHrsPanel = ViewBindings.findChildViewById(rootView, id);
      if (includeHrsPanel == null) {
        break missingId;
      }
      HoursOfOperationBinding hrsPanel = HoursOfOperationBinding.bind(includeHrsPanel);

      id = R.id.include_need_help_panel;
      View includeNeedHelpPanel = ViewBindings.findChildViewById(rootView, id);
      if (includeNeedHelpPanel == null) {
        break missingId;
      }
      ContactButtonsBinding needHelpPanel = ContactButtonsBinding.bind(includeNeedHelpPanel);

      id = R.id.include_parking_time_panel;
      View includeParkingTimePanel = ViewBindings.findChildViewById(rootView, id);
      if (includeParkingTimePanel == null) {
        break missingId;
      }
      ReservationTimeBinding parkingTimePanel = ReservationTimeBinding.bind(includeParkingTimePanel);

      id = R.id.include_qr_code_panel;
      // The id named as an include panel is assigned straight to a QRCodeView, so the view under
      // that id must be of that type or the assignment throws ClassCastException.
      QRCodeView qrCodeView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeView == null) {
        break missingId;
      }

      id = R.id.include_redeem_panel;
      View includeRedeemPanel = ViewBindings.findChildViewById(rootView, id);
      if (includeRedeemPanel == null) {
        break missingId;
      }
      RedeemInstructionsBinding redeemPanel = RedeemInstructionsBinding.bind(includeRedeemPanel);

      id = R.id.include_reservation_panel;
      View includeReservationPanel = ViewBindings.findChildViewById(rootView, id);
      if (includeReservationPanel == null) {
        break missingId;
      }
      ReservationLocationBinding reservationPanel = ReservationLocationBinding.bind(includeReservationPanel);

      id = R.id.include_total_cost_panel;
      View includeTotalCostPanel = ViewBindings.findChildViewById(rootView, id);
      if (includeTotalCostPanel == null) {
        break missingId;
      }
      ReservationCostBinding totalCostPanel = ReservationCostBinding.bind(includeTotalCostPanel);

      id = R.id.include_vehicel_panel;
      View includeVehicelPanel = ViewBindings.findChildViewById(rootView, id);
      if (includeVehicelPanel == null) {
        break missingId;
      }
      ActiveSessionVehicleBinding vehiclePanel = ActiveSessionVehicleBinding.bind(includeVehicelPanel);

      id = R.id.include_venue_panel;
      View includeVenuePanel = ViewBindings.findChildViewById(rootView, id);
      if (includeVenuePanel == null) {
        break missingId;
      }
      VenueEventBinding venuePanel = VenueEventBinding.bind(includeVenuePanel);

      id = R.id.past_session_detail_cancel_reservation;
      MaterialButton cancelReservationButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelReservationButton == null) {
        break missingId;
      }

      id = R.id.past_session_detail_reserve_again;
      MaterialButton reserveAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (reserveAgainButton == null) {
        break missingId;
      }

      // The filter screen binds the same toolbar id. The lookup is scoped to this root, so a
      // toolbar outside this tree is not picked up.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The unchecked cast makes a root other than CoordinatorLayout fail with ClassCastException,
      // but only after all lookups and nested binds have succeeded.
      return new ReservationDetailBinding((CoordinatorLayout) rootView, activeSessionTime, appBar,
          bannerLayoutBinding, collapsingToolbar, eventVeilBinding, btnGoogleWallet, header,
          amenityPanel, billingPanel, hrsPanel, permitPanel, needHelpPanel, parkingTimePanel, qrCodeView,
          redeemPanel, reservationPanel, totalCostPanel, vehiclePanel, venuePanel,
          cancelReservationButton, reserveAgainButton, toolbar);
    }
    // Reached only through a break. The NullPointerException carries the resource name, which ends
    // in id/banner_layout when that include is absent, for example.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
