/*
 * Binds the availability layout, either by inflating it or by wrapping a root the caller already
 * has. bind() looks up a progress bar and an included banner by id, and wraps the banner in its
 * own AvailabilityBannerBinding; it either returns a binding with both present or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class AvailabilityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvailabilityBannerBinding availabilityContent;

  @NonNull
  public final ProgressBar availabilityProgress;

  private AvailabilityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar availabilityProgress,
      @NonNull AvailabilityBannerBinding availabilityContent) {
    this.rootView = rootView;
    this.availabilityContent = availabilityContent;
    this.availabilityProgress = availabilityProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailabilityBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block and skips the return, with id still holding the
    // id that was not found; e.g. if the progress bar exists but the include does not, id is the
    // include's id when the throw below runs.
    missingId: {
      id = R.id.availability_progress;
      ProgressBar availabilityProgress = ViewBindings.findChildViewById(rootView, id);
      if (availabilityProgress == null) {
        break missingId;
      }

      id = R.id.include_availability_content;
      View availabilityContent = ViewBindings.findChildViewById(rootView, id);
      if (availabilityContent == null) {
        break missingId;
      }
      // The included banner is bound on its own, so its required views must also exist, or this
      // nested bind throws before a binding is returned.
      AvailabilityBannerBinding binding_availabilityContent = AvailabilityBannerBinding.bind(availabilityContent);

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new AvailabilityBinding((ConstraintLayout) rootView, availabilityProgress,
          binding_availabilityContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AvailabilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailabilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but not attached, so bind() receives the layout's own
    // root rather than the parent; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_info_availability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
