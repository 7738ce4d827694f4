/*
 * Binds the zone detail cost layout: a LinearLayout root holding rows for parking, discount,
 * taxes, transaction fee and free parking, plus a total text. Most rows consist of a container, a
 * label and a value text. inflate inflates the layout detached, attaches it to the parent only on
 * request, and calls bind. bind casts the root first, then looks up fifteen child views by ID in a
 * fixed order. All of them must exist, and the first absent one ends the search with a
 * NullPointerException carrying its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class ZoneDetailCostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Containers are separate fields from their value texts, so a row's visibility and its text can
   * be set independently.
   */
  @NonNull
  public final LinearLayout discountContainer;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final LinearLayout parkingContainer;

  @NonNull
  public final TextView parkingValue;

  @NonNull
  public final LinearLayout taxesContainer;

  @NonNull
  public final TextView taxesValue;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView transactionFeeValue;

  @NonNull
  public final LinearLayout freeParkingContainer;

  /**
   * Takes the root twice, as rootView and rootLayout, because bind passes the same cast
   * LinearLayout for both.
   */
  private ZoneDetailCostBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLayout,
      @NonNull LinearLayout discountContainer, @NonNull TextView discountLabel,
      @NonNull TextView discountValue, @NonNull View divider,
      @NonNull LinearLayout parkingContainer, @NonNull TextView parkingLabel,
      @NonNull TextView parkingValue, @NonNull LinearLayout taxesContainer,
      @NonNull TextView taxesLabel, @NonNull TextView taxesValue, @NonNull TextView total,
      @NonNull LinearLayout transactionFeeContainer, @NonNull TextView transactionFeeLabel,
      @NonNull TextView transactionFeeValue, @NonNull LinearLayout freeParkingContainer) {
    this.rootView = rootView;
    this.discountContainer = discountContainer;
    this.discountValue = discountValue;
    this.parkingContainer = parkingContainer;
    this.parkingValue = parkingValue;
    this.taxesContainer = taxesContainer;
    this.taxesValue = taxesValue;
    this.total = total;
    this.transactionFeeValue = transactionFeeValue;
    this.freeParkingContainer = freeParkingContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneDetailCostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation followed by a manual addView keeps the argument to bind the layout root;
    // passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_zone_detail_cost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneDetailCostBinding bind(@NonNull View rootView) {
    // id holds the most recent lookup, so the error below names the first absent view in this
    // order; with both taxes views missing, for example, the message names the taxes container ID.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException ahead of any missing-ID check.
      LinearLayout rootView0 = (LinearLayout) rootView;
      id = R.id.v_zone_detail_cost_discount_container;
      LinearLayout discountContainer = ViewBindings.findChildViewById(rootView, id);
      if (discountContainer == null) {
        break missingId;
      }

      id = R.id.v_zone_detail_cost_discount_label;
      TextView discountLabel = ViewBindings.findChildViewById(rootView, id);
      if (discountLabel == null) {
        break missingId;
      }

      id = R.id.v_zone_detail_cost_discount_value;
      TextView discountValue = ViewBindings.findChildViewById(rootView, id);
      if (discountValue == null) {
        break missingId;
      }

      id = R.id.v_zone_detail_cost_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.v_zone_detail_cost_parking_container;
      LinearLayout parkingContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkingContainer == null) {
        break missingId;
      }

      id = R.id.v_zone_detail_cost_parking_label;
      TextView parkingLabel = ViewBindings.findChildViewById(rootView, id);
      if (parkingLabel == null) {
        break missingId;
      }

      id = R.id.v_zone_detail_cost_parking_value;
      TextView parkingValue = ViewBindings.findChildViewById(rootView, id);
      if (parkingValue == null) {
        break missingId;
      }

      id = R.id.v_zone_detail_cost_taxes_container;
      LinearLayout taxesContainer = ViewBindings.findChildViewById(rootView, id);
      if (taxesContainer == null) {
        break missingId;
      }

      id = R.id.v_zone_detail_cost_taxes_label;
      TextView taxesLabel = ViewBindings.findChildViewById(rootView, id);
      if (taxesLabel == null) {
        break missingId;
      }

      id = R.id.v_zone_detail_cost_taxes_value;
      TextView taxesValue = ViewBindings.findChildViewById(rootView, id);
      if (taxesValue == null) {
        break missingId;
      }

      id = R.id.v_zone_detail_cost_total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // The transaction fee container and label must both be present for binding to succeed,
      // although only the value text becomes a field.
      id = R.id.v_zone_detail_cost_transaction_fee_container;
      LinearLayout transactionFeeContainer = ViewBindings.findChildViewById(rootView, id);
      if (transactionFeeContainer == null) {
        break missingId;
      }

      id = R.id.v_zone_detail_cost_transaction_fee_label;
      TextView transactionFeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (transactionFeeLabel == null) {
        break missingId;
      }

      id = R.id.v_zone_detail_cost_transaction_fee_value;
      TextView transactionFeeValue = ViewBindings.findChildViewById(rootView, id);
      if (transactionFeeValue == null) {
        break missingId;
      }

      // The free parking container is the last lookup, so a layout without it fails only after the
      // other fourteen views were found.
      id = R.id.v_zone_detail_free_parking_container;
      LinearLayout freeParkingContainer = ViewBindings.findChildViewById(rootView, id);
      if (freeParkingContainer == null) {
        break missingId;
      }

      // rootView0 fills both root parameters, and the fifteen found views follow in lookup order.
      return new ZoneDetailCostBinding(rootView0, rootView0, discountContainer, discountLabel,
          discountValue, divider, parkingContainer, parkingLabel, parkingValue, taxesContainer,
          taxesLabel, taxesValue, total, transactionFeeContainer, transactionFeeLabel,
          transactionFeeValue, freeParkingContainer);
    }
    // The resource name lookup runs only on the failure path, turning the numeric ID into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
