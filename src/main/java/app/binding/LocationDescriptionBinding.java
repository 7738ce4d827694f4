/*
 * Binds an already inflated LinearLayout that holds a description TextView and its label TextView,
 * both required. bind checks location_description before location_description_label and throws a
 * NullPointerException naming whichever is missing first. There is no inflate method, so the
 * caller supplies a view built elsewhere.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

/**
 * Binds a LinearLayout holding a description text and its label. descriptionContainer is the root itself, not
 * a child.
 */
public final class LocationDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayout descriptionContainer;

  /**
   * locationDescriptionLabel is required by bind but kept in no field, so the layout must still
   * contain location_description_label.
   */
  private LocationDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionText, @NonNull TextView locationDescriptionLabel,
      @NonNull LinearLayout descriptionContainer) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.descriptionContainer = descriptionContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which id the exception names when both views are absent:
      // location_description, because it is tried first.
      id = R.id.location_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.location_description_label;
      TextView locationDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationDescriptionLabel == null) {
        break missingId;
      }

      // Cast instead of lookup because findChildViewById never matches the root view. This means
      // descriptionContainer and getRoot() are the same object.
      LinearLayout descriptionContainer = (LinearLayout) rootView;

      return new LocationDescriptionBinding((LinearLayout) rootView, descriptionText,
          locationDescriptionLabel, descriptionContainer);
    }
    // Reached only through a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
