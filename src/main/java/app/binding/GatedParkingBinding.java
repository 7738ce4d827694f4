/*
 * Inflates or binds a FrameLayout screen containing one required RecyclerView, gated_recycler,
 * exposed as gatedRecycler. Both inflate overloads end in bind. bind throws a NullPointerException
 * carrying the resource name of gated_recycler if the recycler is absent, and a ClassCastException
 * if the root is not a FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class GatedParkingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView gatedRecycler;

  private GatedParkingBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView gatedRecycler) {
    this.rootView = rootView;
    this.gatedRecycler = gatedRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GatedParkingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GatedParkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but detached, so the layout params fit parent while attaching
    // follows the caller's attachToParent choice.
    View root = inflater.inflate(R.layout.fragment_gated_parking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GatedParkingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gated_recycler;
      // findChildViewById returns whatever view carries the id, so a view of another class under
      // gated_recycler fails with ClassCastException at this assignment.
      RecyclerView gatedRecycler = ViewBindings.findChildViewById(rootView, id);
      if (gatedRecycler == null) {
        break missingId;
      }

      // The FrameLayout cast is reached only after the recycler has been found.
      return new GatedParkingBinding((FrameLayout) rootView, gatedRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
