/*
 * Holds typed references to the views of the location_permission_fragment layout: an included app
 * bar, a title, and allow and skip buttons under a LinearLayout root. inflate creates the layout
 * and then calls bind. bind looks up each required child by id and throws as soon as one is
 * absent.
 */
package io.mitavik.permissions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.parkcolumbus.R;
import io.mitavik.ui.databinding.AppLogoAppBarBinding;

public final class LocationPermissionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppLogoAppBarBinding appbarlayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button allowButton;

  @NonNull
  public final Button skipButton;

  /**
   * Private, so instances come only from bind.
   */
  private LocationPermissionFragmentBinding(@NonNull LinearLayout rootView, @NonNull AppLogoAppBarBinding appbarlayout, @NonNull TextView title, @NonNull Button allowButton, @NonNull Button skipButton) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.title = title;
    this.allowButton = allowButton;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationPermissionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false and added by hand afterwards, so bind always sees the
    // layout's own root. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.location_permission_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationPermissionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left by break at the first failed lookup, and id then still holds the
    // missing view's id for the message below.
    missingId: {
      id = R.id.appbarlayout;
      View appbarlayoutView = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayoutView == null) {
        break missingId;
      }
      // The app bar is an included layout, so it is wrapped in its own binding rather than kept as
      // a plain view.
      AppLogoAppBarBinding appbarlayout = AppLogoAppBarBinding.bind(appbarlayoutView);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.allow_button;
      Button allowButton = ViewBindings.findChildViewById(rootView, id);
      if (allowButton == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new LocationPermissionFragmentBinding((LinearLayout) rootView, appbarlayout, title, allowButton, skipButton);
    }
    // Turns the id into its resource name, so the exception names the missing entry, such as
    // skip_button, rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
