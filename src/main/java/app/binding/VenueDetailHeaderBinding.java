/*
 * Inflates the venue detail header layout and binds its title and subtitle text views, with the
 * LinearLayout root. Only the three-argument inflate exists, so callers always pass a parent,
 * which may be null, and an attach flag. bind casts the root first and then checks the two text
 * IDs in order, throwing with the resource name of the first missing one.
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

public final class VenueDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private VenueDetailHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout venueDetailsHeaderView, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VenueDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true the root is added here, and the parent
    // must be non-null.
    View root = inflater.inflate(R.layout.venue_detail_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VenueDetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast runs before any lookup and before id is assigned. A root that is not a
      // LinearLayout fails with ClassCastException, not a missing-view message.
      LinearLayout venueDetailsHeaderView = (LinearLayout) rootView;

      // The subtitle is checked before the title, so if both are absent the message names
      // header_view_sub_title.
      id = R.id.header_view_sub_title;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.header_view_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as venueDetailsHeaderView, and both refer to the
      // same LinearLayout.
      return new VenueDetailHeaderBinding((LinearLayout) rootView, venueDetailsHeaderView,
          subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
