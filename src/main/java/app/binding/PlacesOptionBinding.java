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
 * and as optionLayout.
 */
public final class PlacesOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ConstraintLayout optionLayout;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final TextView labelText;

  private PlacesOptionBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ConstraintLayout optionLayout, @NonNull ImageView optionPlaces,
      @NonNull FrameLayout bottomFrame, @NonNull View optionCircle, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.optionLayout = optionLayout;
    this.bottomFrame = bottomFrame;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacesOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox_places;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The root itself is the option layout, so it is taken by cast rather than searched, because
      // the lookup only covers descendants. Throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout optionLayout = (ConstraintLayout) rootView;

      id = R.id.option_places;
      // Checked for presence like the others, so a layout without this view fails to bind.
      ImageView optionPlaces = ViewBindings.findChildViewById(rootView, id);
      if (optionPlaces == null) {
        break missingId;
      }

      id = R.id.option_places_bottom;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      // Typed only as View, so any view class is accepted under this id.
      id = R.id.option_places_circle;
      View optionCircle = ViewBindings.findChildViewById(rootView, id);
      if (optionCircle == null) {
        break missingId;
      }

      id = R.id.option_places_label;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new PlacesOptionBinding((ConstraintLayout) rootView, checkBox, optionLayout,
          optionPlaces, bottomFrame, optionCircle, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
