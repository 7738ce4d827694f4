package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

/**
 * Typed references for the venue event layout. There is no inflate method here, so callers inflate
 * the view themselves and pass it to bind.
 */
public final class VenueEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final TextView eventTime;

  @NonNull
  public final View venueInfoDivider;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView venueLocation;

  private VenueEventBinding(@NonNull ConstraintLayout root, @NonNull TextView eventName,
      @NonNull TextView eventTime, @NonNull View venueInfoDivider,
      @NonNull ConstraintLayout container, @NonNull TextView venueLocation) {
    this.root = root;
    this.eventName = eventName;
    this.eventTime = eventTime;
    this.venueInfoDivider = venueInfoDivider;
    this.container = container;
    this.venueLocation = venueLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VenueEventBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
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

      id = R.id.venue_info_divider;
      View venueInfoDivider = ViewBindings.findChildViewById(rootView, id);
      if (venueInfoDivider == null) {
        break missingId;
      }

      // container and the root are the same ConstraintLayout. There is no lookup here, so id keeps
      // the value from the previous step.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.venue_location;
      TextView venueLocation = ViewBindings.findChildViewById(rootView, id);
      if (venueLocation == null) {
        break missingId;
      }

      return new VenueEventBinding((ConstraintLayout) rootView, eventName, eventTime,
          venueInfoDivider, container, venueLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
