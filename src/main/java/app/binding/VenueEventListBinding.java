/*
 * Inflates or binds an event-list screen rooted in a LinearLayout that holds a date text, a search
 * view, a spinner, a filter panel with its icon, a message text, an empty-state layout and an
 * EmptyRecyclerView. All eight children are required: bind tries their ids in a fixed order,
 * throws a NullPointerException naming the first one missing, and then casts the root. Six of them
 * are kept as public fields; the filter panel and its icon are only checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.utils.EmptyRecyclerView;
import com.mitavik.android.client.views.NDSpinner;
import com.mitavik.parkcolumbus.R;

public final class VenueEventListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout emptyEventList;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final NDSpinner spinner;

  @NonNull
  public final EmptyRecyclerView venueEventList;

  /**
   * eventsFilterIcon and filterPanel are checked for presence in bind but not stored, so the
   * layout must keep events_filter_icon and filter_panel.
   */
  private VenueEventListBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull LinearLayout emptyEventList, @NonNull ImageView eventsFilterIcon,
      @NonNull LinearLayout filterPanel, @NonNull TextView messageText,
      @NonNull SearchView searchView, @NonNull NDSpinner spinner,
      @NonNull EmptyRecyclerView venueEventList) {
    this.rootView = rootView;
    this.date = date;
    this.emptyEventList = emptyEventList;
    this.messageText = messageText;
    this.searchView = searchView;
    this.spinner = spinner;
    this.venueEventList = venueEventList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VenueEventListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching; the returned root belongs to no
    // hierarchy until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VenueEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_venue_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VenueEventListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.empty_event_list;
      LinearLayout emptyEventList = ViewBindings.findChildViewById(rootView, id);
      if (emptyEventList == null) {
        break missingId;
      }

      id = R.id.events_filter_icon;
      ImageView eventsFilterIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventsFilterIcon == null) {
        break missingId;
      }

      id = R.id.filter_panel;
      LinearLayout filterPanel = ViewBindings.findChildViewById(rootView, id);
      if (filterPanel == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // This id is camel-case, searchView, unlike the snake-case ids around it; renaming it on
      // either side breaks the lookup.
      id = R.id.searchView;
      // Must be the androidx.appcompat SearchView; a platform android.widget.SearchView under this
      // id fails with ClassCastException here.
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.spinner;
      // spinner and venue_event_list must be views of the project's NDSpinner and
      // EmptyRecyclerView classes; any other class under these ids fails at the assignment.
      NDSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.venue_event_list;
      EmptyRecyclerView venueEventList = ViewBindings.findChildViewById(rootView, id);
      if (venueEventList == null) {
        break missingId;
      }

      return new VenueEventListBinding((LinearLayout) rootView, date, emptyEventList,
          eventsFilterIcon, filterPanel, messageText, searchView, spinner, venueEventList);
    }
    // For a layout that has date, empty_event_list and events_filter_icon but lacks filter_panel,
    // id is R.id.filter_panel here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
