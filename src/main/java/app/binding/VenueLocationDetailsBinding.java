/*
 * Inflates or binds a venue details screen rooted in a LinearLayout that holds a details text, a
 * FAQ heading, a FAQ list with its empty-state text, a MapView and two link layouts. bind requires
 * all seven children in a fixed order and throws a NullPointerException naming the first missing
 * id. Six are exposed as fields; the FAQ heading is only checked.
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

import com.google.android.gms.maps.MapView;
import com.mitavik.android.client.utils.EmptyRecyclerView;
import com.mitavik.parkcolumbus.R;

public final class VenueLocationDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with id empty_faq_list, which is a TextView rather than the list itself.
   */
  @NonNull
  public final TextView emptyFaqText;

  @NonNull
  public final TextView locationDetails;

  /**
   * Filled from location_faq_list, typed as the project's EmptyRecyclerView.
   */
  @NonNull
  public final EmptyRecyclerView faqList;

  /**
   * Nothing here forwards lifecycle calls to the MapView; the binding only finds it.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final LinearLayout venueSiteLink;

  /**
   * Filled from view_venue_on_map; the field name adds Link.
   */
  @NonNull
  public final LinearLayout viewVenueOnMapLink;

  /**
   * locationFaq is not stored, so location_faq only has to exist for bind to succeed.
   */
  private VenueLocationDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyFaqText, @NonNull TextView locationDetails,
      @NonNull TextView locationFaq, @NonNull EmptyRecyclerView faqList, @NonNull MapView map,
      @NonNull LinearLayout venueSiteLink, @NonNull LinearLayout viewVenueOnMapLink) {
    this.rootView = rootView;
    this.emptyFaqText = emptyFaqText;
    this.locationDetails = locationDetails;
    this.faqList = faqList;
    this.map = map;
    this.venueSiteLink = venueSiteLink;
    this.viewVenueOnMapLink = viewVenueOnMapLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VenueLocationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VenueLocationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent so its layout params come from parent, yet left detached until the
    // check below.
    View root = inflater.inflate(R.layout.fragment_venue_location_details, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VenueLocationDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_faq_list;
      TextView emptyFaqText = ViewBindings.findChildViewById(rootView, id);
      if (emptyFaqText == null) {
        break missingId;
      }

      id = R.id.location_details;
      TextView locationDetails = ViewBindings.findChildViewById(rootView, id);
      if (locationDetails == null) {
        break missingId;
      }

      id = R.id.location_faq;
      TextView locationFaq = ViewBindings.findChildViewById(rootView, id);
      if (locationFaq == null) {
        break missingId;
      }

      id = R.id.location_faq_list;
      EmptyRecyclerView faqList = ViewBindings.findChildViewById(rootView, id);
      if (faqList == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.venue_site_link;
      LinearLayout venueSiteLink = ViewBindings.findChildViewById(rootView, id);
      if (venueSiteLink == null) {
        break missingId;
      }

      id = R.id.view_venue_on_map;
      LinearLayout viewVenueOnMapLink = ViewBindings.findChildViewById(rootView, id);
      if (viewVenueOnMapLink == null) {
        break missingId;
      }

      // All seven lookups have succeeded by this point; the LinearLayout cast can still fail with
      // ClassCastException for a root of another type.
      return new VenueLocationDetailsBinding((LinearLayout) rootView, emptyFaqText, locationDetails,
          locationFaq, faqList, map, venueSiteLink, viewVenueOnMapLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
