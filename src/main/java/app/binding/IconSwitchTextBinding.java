/*
 * Binds a ConstraintLayout row holding an icon, a switch and a text, and keeps only the switch and
 * the text as fields. bind is the only way to create it. It requires all three children in the
 * order icon, switch, text and throws, naming the first one that is absent.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

public final class IconSwitchTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchMaterial loadingZoneSwitch;

  @NonNull
  public final MaterialTextView text;

  /**
   * The icon is passed in so that its lookup is mandatory, but no field keeps it.
   */
  private IconSwitchTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView icon, @NonNull SwitchMaterial loadingZoneSwitch,
      @NonNull MaterialTextView text) {
    this.rootView = rootView;
    this.loadingZoneSwitch = loadingZoneSwitch;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconSwitchTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.mitavik.parkcolumbus.R.id.loading_switch;
      SwitchMaterial loadingZoneSwitch = ViewBindings.findChildViewById(rootView, id);
      if (loadingZoneSwitch == null) {
        break missingId;
      }

      id = R.id.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
      // all three lookups have succeeded.
      return new IconSwitchTextBinding((ConstraintLayout) rootView, icon, loadingZoneSwitch, text);
    }
    // On a break, id still holds the last id assigned, for example R.id.loading_switch when only
    // the switch is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
