/*
 * Wraps an already inflated banner layout whose root is a RelativeLayout, looking up six child
 * views by id and keeping five of them as public fields. bind is the only way to build an
 * instance: it tries each id in a fixed order and, at the first child it cannot find, throws a
 * NullPointerException naming that id's resource name. getRoot hands back the same RelativeLayout
 * that was passed to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.parkcolumbus.R;

public final class AvailabilityBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView availabilityImage;

  @NonNull
  public final MaterialButton deepLinkButton;

  @NonNull
  public final MaterialButton newLabelButton;

  /**
   * Holds the child found under info_banner, which the constructor receives as
   * infoAvailabilityContainer.
   */
  @NonNull
  public final LinearLayout upgradeMembershipLayout;

  @NonNull
  public final TextView availabilityInfoText;

  /**
   * labelHowItWorks is accepted so that bind can require label_how_it_works to exist, but no field
   * keeps it.
   */
  private AvailabilityBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView availabilityImage, @NonNull MaterialButton deepLinkButton,
      @NonNull LinearLayout infoAvailabilityContainer, @NonNull TextView labelHowItWorks,
      @NonNull MaterialButton newLabelButton, @NonNull TextView availabilityInfoText) {
    this.rootView = rootView;
    this.availabilityImage = availabilityImage;
    this.deepLinkButton = deepLinkButton;
    this.newLabelButton = newLabelButton;
    this.upgradeMembershipLayout = infoAvailabilityContainer;
    this.availabilityInfoText = availabilityInfoText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailabilityBannerBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this block with id still set to the lookup that failed, so the code after
    // the block reports exactly that view; for example, if image_background_availability and
    // info_availability_sign_up are found but info_banner is not, id holds R.id.info_banner.
    missingId: {
      // Field names differ from ids, for example availabilityImage comes from
      // image_background_availability. Keep both sides in step when renaming.
      id = R.id.image_background_availability;
      ImageView availabilityImage = ViewBindings.findChildViewById(rootView, id);
      if (availabilityImage == null) {
        break missingId;
      }

      id = R.id.info_availability_sign_up;
      MaterialButton deepLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (deepLinkButton == null) {
        break missingId;
      }

      id = R.id.info_banner;
      LinearLayout infoAvailabilityContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoAvailabilityContainer == null) {
        break missingId;
      }

      id = R.id.label_how_it_works;
      TextView labelHowItWorks = ViewBindings.findChildViewById(rootView, id);
      if (labelHowItWorks == null) {
        break missingId;
      }

      id = R.id.label_new;
      MaterialButton newLabelButton = ViewBindings.findChildViewById(rootView, id);
      if (newLabelButton == null) {
        break missingId;
      }

      id = R.id.text_availability_blurb;
      TextView availabilityInfoText = ViewBindings.findChildViewById(rootView, id);
      if (availabilityInfoText == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all six lookups succeed, so a missing child is
      // reported before a wrong root type, which would throw ClassCastException here.
      return new AvailabilityBannerBinding((RelativeLayout) rootView, availabilityImage, deepLinkButton,
          infoAvailabilityContainer, labelHowItWorks, newLabelButton, availabilityInfoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
