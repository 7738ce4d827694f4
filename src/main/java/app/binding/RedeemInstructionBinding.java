/*
 * Binds one row of redeem_instructions_list_row_item, a RelativeLayout holding an image and two
 * text views. inflate takes a parent and an attach flag, inflates without attaching, attaches only
 * if asked, and then calls bind. bind needs all three children and throws with the resource name
 * of the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class RedeemInstructionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView redeemInstructionImageview;

  @NonNull
  public final TextView redeemInstructionStepCount;

  @NonNull
  public final TextView reservationTitle;

  private RedeemInstructionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView redeemInstructionImageview, @NonNull TextView redeemInstructionStepCount,
      @NonNull TextView reservationTitle) {
    this.rootView = rootView;
    this.redeemInstructionImageview = redeemInstructionImageview;
    this.redeemInstructionStepCount = redeemInstructionStepCount;
    this.reservationTitle = reservationTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RedeemInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so addView below is the only place the row joins
    // parent.
    View root = inflater.inflate(R.layout.redeem_instructions_list_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RedeemInstructionBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.redeem_instruction_imageview;
      ImageView redeemInstructionImageview = ViewBindings.findChildViewById(rootView, id);
      if (redeemInstructionImageview == null) {
        break missingId;
      }

      id = R.id.redeem_instruction_stepcount;
      TextView redeemInstructionStepCount = ViewBindings.findChildViewById(rootView, id);
      if (redeemInstructionStepCount == null) {
        break missingId;
      }

      // The field name reservationTitle does not follow this id, so a search by the field name
      // will not find the matching layout entry.
      id = R.id.reservation_txtTitle_redeem_instruction;
      TextView reservationTitle = ViewBindings.findChildViewById(rootView, id);
      if (reservationTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and runs only after all three lookups succeed.
      return new RedeemInstructionBinding((RelativeLayout) rootView, redeemInstructionImageview,
          redeemInstructionStepCount, reservationTitle);
    }
    // For example, if the image view is found but redeem_instruction_stepcount is not, id holds
    // that step-count id and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
