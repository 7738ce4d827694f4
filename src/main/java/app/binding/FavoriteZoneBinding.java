/*
 * Gives typed access to the views of fragment_favorite_zone: two buttons, a nickname text field, a
 * progress bar and a top bar include, which is wrapped in its own SpaceBarIncludeBinding. inflate
 * builds the layout and calls bind. bind looks up each required child in a fixed order and stops
 * at the first one missing, throwing with that id's resource name. Only a complete set of views
 * produces an instance, and every public field is final, so the references stay fixed for the
 * binding's life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.mitavik.parkcolumbus.R;

import topbar.SpaceBarIncludeBinding;

public final class FavoriteZoneBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton favoriteAction;

  @NonNull
  public final MaterialButton favoriteSave;

  @NonNull
  public final EditText favoriteZoneNickname;

  @NonNull
  public final ProgressBar favoriteZoneProgress;

  @NonNull
  public final SpaceBarIncludeBinding topBar;

  /**
   * sessionHeader must exist for bind to succeed, but the constructor keeps no field for it.
   */
  private FavoriteZoneBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton favoriteAction, @NonNull MaterialButton favoriteSave,
      @NonNull EditText favoriteZoneNickname, @NonNull ProgressBar favoriteZoneProgress,
      @NonNull AppBarLayout sessionHeader, @NonNull SpaceBarIncludeBinding topBar) {
    this.rootView = rootView;
    this.favoriteAction = favoriteAction;
    this.favoriteSave = favoriteSave;
    this.favoriteZoneNickname = favoriteZoneNickname;
    this.favoriteZoneProgress = favoriteZoneProgress;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching. The addView below then
    // attaches only when asked, so a null parent with attachToParent false simply yields a
    // detached root.
    View root = inflater.inflate(R.layout.fragment_favorite_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteZoneBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.favorite_action;
      MaterialButton favoriteAction = ViewBindings.findChildViewById(rootView, id);
      if (favoriteAction == null) {
        break missingId;
      }

      id = R.id.favorite_save;
      MaterialButton favoriteSave = ViewBindings.findChildViewById(rootView, id);
      if (favoriteSave == null) {
        break missingId;
      }

      id = R.id.favorite_zone_nickname;
      EditText favoriteZoneNickname = ViewBindings.findChildViewById(rootView, id);
      if (favoriteZoneNickname == null) {
        break missingId;
      }

      id = R.id.favorite_zone_progress;
      ProgressBar favoriteZoneProgress = ViewBindings.findChildViewById(rootView, id);
      if (favoriteZoneProgress == null) {
        break missingId;
      }

      id = R.id.session_header;
      AppBarLayout sessionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sessionHeader == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // top_bar is an include, so it is found as a plain View and turned into a
      // SpaceBarIncludeBinding before the constructor runs. The field holds that binding, not the
      // View.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      SpaceBarIncludeBinding binding_topBar = SpaceBarIncludeBinding.bind(topBar);

      // The cast requires the bound root to be a CoordinatorLayout. It runs after all six lookups
      // succeed.
      return new FavoriteZoneBinding((CoordinatorLayout) rootView, favoriteAction, favoriteSave,
          favoriteZoneNickname, favoriteZoneProgress, sessionHeader, binding_topBar);
    }
    // For example, if the two buttons, the nickname field and the progress bar are found but
    // session_header is not, id still holds session_header's id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
