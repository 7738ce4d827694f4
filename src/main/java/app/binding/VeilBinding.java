/*
 * Binds a ConstraintLayout holding a top and a bottom veil image and a Group helper with id
 * veil_group, and exposes only the group. bind checks bottom_veil, top_veil and then veil_group,
 * throwing a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class VeilBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group veilGroup;

  /**
   * veilView is the root itself; bottomVeil, topVeil and veilView are not kept.
   */
  private VeilBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bottomVeil,
      @NonNull ImageView topVeil, @NonNull ConstraintLayout veilView,
      @NonNull Group veilGroup) {
    this.rootView = rootView;
    this.veilGroup = veilGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VeilBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_veil;
      ImageView bottomVeil = ViewBindings.findChildViewById(rootView, id);
      if (bottomVeil == null) {
        break missingId;
      }

      id = R.id.top_veil;
      ImageView topVeil = ViewBindings.findChildViewById(rootView, id);
      if (topVeil == null) {
        break missingId;
      }

      // This cast sits between lookups, so a wrong root type throws ClassCastException only when
      // both veils were found, and before veil_group is checked.
      ConstraintLayout veilView = (ConstraintLayout) rootView;

      id = R.id.veil_group;
      // A Group is a ConstraintLayout helper view, so it is found as a child just like the images.
      Group veilGroup = ViewBindings.findChildViewById(rootView, id);
      if (veilGroup == null) {
        break missingId;
      }

      return new VeilBinding((ConstraintLayout) rootView, bottomVeil, topVeil, veilView,
      veilGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
