/*
 * Binds fragment_search: a ParkSearchBarV2View, a results RecyclerView, a progress bar, and a
 * no-parking-found block with its own title and message. inflate produces the root, and bind
 * resolves all six children in a fixed order, storing each in a final field. The block and its two
 * text views are looked up separately from the same root, so they appear as three fields rather
 * than as a nested binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

import io.mitavik.ui.view.ParkSearchBarV2View;

public final class SearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ParkSearchBarV2View parkSearchBar;

  /**
   * The no-results container. Its title and message are separate fields, found by their own ids
   * under the same root.
   */
  @NonNull
  public final LinearLayout searchNoParkingFound;

  @NonNull
  public final TextView searchNoParkingFoundMessage;

  @NonNull
  public final TextView searchNoParkingFoundTitle;

  @NonNull
  public final ProgressBar searchProgressBar;

  @NonNull
  public final RecyclerView searchRecycler;

  private SearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ParkSearchBarV2View parkSearchBar, @NonNull LinearLayout searchNoParkingFound,
      @NonNull TextView searchNoParkingFoundMessage, @NonNull TextView searchNoParkingFoundTitle,
      @NonNull ProgressBar searchProgressBar, @NonNull RecyclerView searchRecycler) {
    this.rootView = rootView;
    this.parkSearchBar = parkSearchBar;
    this.searchNoParkingFound = searchNoParkingFound;
    this.searchNoParkingFoundMessage = searchNoParkingFoundMessage;
    this.searchNoParkingFoundTitle = searchNoParkingFoundTitle;
    this.searchProgressBar = searchProgressBar;
    this.searchRecycler = searchRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching and attaches through addView only when attachToParent is true, so
    // bind always receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.park_search_bar;
      // findChildViewById is generic, so the cast to each declared type happens at the assignment.
      // A view of another class under this id throws ClassCastException there rather than
      // returning null.
      ParkSearchBarV2View parkSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (parkSearchBar == null) {
        break missingId;
      }

      id = R.id.search_no_parking_found;
      LinearLayout searchNoParkingFound = ViewBindings.findChildViewById(rootView, id);
      if (searchNoParkingFound == null) {
        break missingId;
      }

      id = R.id.search_no_parking_found_message;
      TextView searchNoParkingFoundMessage = ViewBindings.findChildViewById(rootView, id);
      if (searchNoParkingFoundMessage == null) {
        break missingId;
      }

      id = R.id.search_no_parking_found_title;
      TextView searchNoParkingFoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchNoParkingFoundTitle == null) {
        break missingId;
      }

      id = R.id.search_progress_bar;
      ProgressBar searchProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (searchProgressBar == null) {
        break missingId;
      }

      id = R.id.search_recycler;
      RecyclerView searchRecycler = ViewBindings.findChildViewById(rootView, id);
      if (searchRecycler == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and runs only once all six views are found.
      return new SearchBinding((ConstraintLayout) rootView, parkSearchBar, searchNoParkingFound,
          searchNoParkingFoundMessage, searchNoParkingFoundTitle, searchProgressBar,
          searchRecycler);
    }
    // For example, if park_search_bar through search_progress_bar are present and search_recycler
    // is absent, id holds search_recycler's id and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
