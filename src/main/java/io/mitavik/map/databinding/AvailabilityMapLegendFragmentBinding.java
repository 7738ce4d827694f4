/*
 * Holds typed references to the map legend layout's root LinearLayout, its toolbar and its legend
 * image. The single inflate method inflates availability_map_legend_fragment, attaching it to the
 * parent only on request, and passes the root to bind. bind finds both required children by id and
 * throws with the missing view's resource name if either is absent.
 */
package io.mitavik.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.parkcolumbus.R;

public final class AvailabilityMapLegendFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView mapLegendImage;

  private AvailabilityMapLegendFragmentBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ImageView mapLegendImage) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.mapLegendImage = mapLegendImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailabilityMapLegendFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params from that parent;
    // attaching is a separate addView step.
    View root = inflater.inflate(R.layout.availability_map_legend_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailabilityMapLegendFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends a missing toolbar or image to one error path, where id names
    // whichever lookup failed.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.map_legend_image;
      ImageView mapLegendImage = ViewBindings.findChildViewById(rootView, id);
      if (mapLegendImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new AvailabilityMapLegendFragmentBinding((LinearLayout) rootView, toolbar, mapLegendImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
