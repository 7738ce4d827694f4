/*
 * Wraps an already inflated places option row, which callers must supply to bind. bind checks that
 * the row's required children exist and stores the ones the row code uses. Otherwise it throws
 * with the resource name of the first absent id. All stored references are final and set once.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

/**
 * Binding for one places option row. The root ConstraintLayout is exposed both through getRoot()
 * and as optionPlaces.
 */
public final class PlacesOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxPlaces;

  @NonNull
  public final ConstraintLayout optionPlaces;

  @NonNull
  public final FrameLayout optionPlacesBottom;

  @NonNull
  public final TextView optionPlacesLabel;

  private PlacesOptionBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkboxPlaces,
      @NonNull ConstraintLayout optionPlaces, @NonNull ImageView optionPlacesImage,
      @NonNull FrameLayout optionPlacesBottom, @NonNull View optionCircle, @NonNull TextView optionPlacesLabel) {
    this.rootView = rootView;
    this.checkboxPlaces = checkboxPlaces;
    this.optionPlaces = optionPlaces;
    this.optionPlacesBottom = optionPlacesBottom;
    this.optionPlacesLabel = optionPlacesLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacesOptionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order checkbox, image, bottom, circle, label. id is reassigned before
    // each, so the exception below names the first view not found.
    missingId: {
      id = R.id.checkbox_places;
      CheckBox checkboxPlaces = ViewBindings.findChildViewById(rootView, id);
      if (checkboxPlaces == null) {
        break missingId;
      }

      // findChildViewById searches only below the given view, so the root itself cannot be found
      // by id and is taken directly. It is the same object that getRoot returns.
      ConstraintLayout optionPlaces = (ConstraintLayout) rootView;

      id = R.id.option_places_image;
      ImageView optionPlacesImage = ViewBindings.findChildViewById(rootView, id);
      if (optionPlacesImage == null) {
        break missingId;
      }

      id = R.id.option_places_bottom;
      FrameLayout optionPlacesBottom = ViewBindings.findChildViewById(rootView, id);
      if (optionPlacesBottom == null) {
        break missingId;
      }

      id = R.id.option_places_circle;
      View optionCircle = ViewBindings.findChildViewById(rootView, id);
      if (optionCircle == null) {
        break missingId;
      }

      id = R.id.option_places_label;
      TextView optionPlacesLabel = ViewBindings.findChildViewById(rootView, id);
      if (optionPlacesLabel == null) {
        break missingId;
      }

      // The root goes through the same ConstraintLayout cast as earlier, so any other root type
      // has already thrown ClassCastException before the image lookup ran.
      return new PlacesOptionBinding((ConstraintLayout) rootView, checkboxPlaces, optionPlaces,
          optionPlacesImage, optionPlacesBottom, optionCircle, optionPlacesLabel);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
