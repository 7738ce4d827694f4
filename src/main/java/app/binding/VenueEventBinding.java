/*
 * Binds an inflated venue event row: bind resolves four child views by id, takes the root
 * ConstraintLayout as eventInfo, and returns the binding or throws a NullPointerException naming
 * the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class VenueEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Filled from R.id.event_name.
   */
  @NonNull
  public final TextView eventName;

  @NonNull
  public final TextView eventDate;

  @NonNull
  public final View eventDivider;

  @NonNull
  public final ConstraintLayout eventInfo;

  @NonNull
  public final TextView venueName;

  private VenueEventBinding(@NonNull ConstraintLayout root, @NonNull TextView eventName,
      @NonNull TextView eventDate, @NonNull View eventDivider,
      @NonNull ConstraintLayout eventInfo, @NonNull TextView venueName) {
    this.root = root;
    this.eventName = eventName;
    this.eventDate = eventDate;
    this.eventDivider = eventDivider;
    this.eventInfo = eventInfo;
    this.venueName = venueName;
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

      // eventDate is looked up by R.id.event_time, so search the layout by that id rather than by
      // the field name.
      id = R.id.event_time;
      TextView eventDate = ViewBindings.findChildViewById(rootView, id);
      if (eventDate == null) {
        break missingId;
      }

      // The divider comes from R.id.venue_info_divider.
      id = R.id.venue_info_divider;
      View eventDivider = ViewBindings.findChildViewById(rootView, id);
      if (eventDivider == null) {
        break missingId;
      }

      // eventInfo and the root are the same ConstraintLayout. There is no lookup here, so id keeps
      // the value from the previous step.
      ConstraintLayout eventInfo = (ConstraintLayout) rootView;

      // venueName comes from R.id.venue_location.
      id = R.id.venue_location;
      TextView venueName = ViewBindings.findChildViewById(rootView, id);
      if (venueName == null) {
        break missingId;
      }

      // The cast already succeeded for eventInfo, so it cannot fail here.
      return new VenueEventBinding((ConstraintLayout) rootView, eventName, eventDate,
          eventDivider, eventInfo, venueName);
    }
    // If only venue_location is missing, id was set to it before the failed lookup, so the message
    // names it and not the divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
