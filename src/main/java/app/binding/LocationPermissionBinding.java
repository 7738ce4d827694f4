/*
 * Binds the location permission layout, whose root is a RelativeLayout. bind() requires a text, a
 * title, a logo and a request button, checked in that order, and keeps only the button as a public
 * field beside the root. inflate() creates the layout, attaches it to a parent if asked, then runs
 * the same checks through bind().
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

import com.google.android.material.button.MaterialButton;
import com.mitavik.parkcolumbus.R;

public final class LocationPermissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton requestPermission;

  /**
   * The text, title and logo arguments are not stored. Their lookups in bind() only make binding
   * fail early when the layout lacks them.
   */
  private LocationPermissionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView locationPermissionText, @NonNull TextView locationPermissionTitle,
      @NonNull ImageView locationPermissionLogo,
      @NonNull MaterialButton requestPermission) {
    this.rootView = rootView;
    this.requestPermission = requestPermission;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationPermissionBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, control breaks out of this block with id set to that view's id;
    // e.g. a layout missing only the logo fails with the logo's resource name, and the button is
    // never looked up.
    missingId: {
      id = R.id.location_text;
      TextView locationPermissionText = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionText == null) {
        break missingId;
      }

      id = R.id.location_title;
      TextView locationPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionTitle == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView locationPermissionLogo = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionLogo == null) {
        break missingId;
      }

      id = R.id.request_permission;
      MaterialButton requestPermission = ViewBindings.findChildViewById(rootView, id);
      if (requestPermission == null) {
        break missingId;
      }

      return new LocationPermissionBinding((RelativeLayout) rootView, locationPermissionText,
          locationPermissionTitle, locationPermissionLogo, requestPermission);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_location_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
