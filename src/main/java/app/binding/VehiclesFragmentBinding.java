/*
 * Inflates the vehicles screen layout and binds a button, a disclaimer text view, a ProgressBar
 * and a RecyclerView, all of them required. The ConstraintLayout root is also taken as a named
 * view by casting rather than by lookup, so it can never be reported missing. Both inflate
 * overloads pass through bind, which throws with the resource name of the first absent ID. The
 * RecyclerView is only referenced; no adapter or layout manager is set here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class VehiclesFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field name does not follow its layout ID, so search the layout by the ID used in bind
   * rather than by this name.
   */
  @NonNull
  public final Button ixreLix;

  @NonNull
  public final TextView disclaimerText;

  @NonNull
  public final ProgressBar vehiclesLoader;

  @NonNull
  public final RecyclerView vehiclesRecycler;

  private VehiclesFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button ixreLix,
      @NonNull TextView disclaimerText, @NonNull ConstraintLayout vehiclesFragmentLayout,
      @NonNull ProgressBar vehiclesLoader, @NonNull RecyclerView vehiclesRecycler) {
    this.rootView = rootView;
    this.ixreLix = ixreLix;
    this.disclaimerText = disclaimerText;
    this.vehiclesLoader = vehiclesLoader;
    this.vehiclesRecycler = vehiclesRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehiclesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A no-parent, no-attach shortcut, so the caller adds the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehiclesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attaching is requested, the root is added after inflation, and parent must be non-null
    // for that.
    View root = inflater.inflate(R.layout.vehicles_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehiclesFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bmw_connect;
      Button ixreLix = ViewBindings.findChildViewById(rootView, id);
      if (ixreLix == null) {
        break missingId;
      }

      id = R.id.disclaimer_text;
      TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      // This is the same object as the root. A root that is not a ConstraintLayout throws
      // ClassCastException here, after the button and disclaimer checks and before the loader and
      // recycler checks.
      ConstraintLayout vehiclesFragmentLayout = (ConstraintLayout) rootView;

      id = R.id.vehicles_loader;
      ProgressBar vehiclesLoader = ViewBindings.findChildViewById(rootView, id);
      if (vehiclesLoader == null) {
        break missingId;
      }

      // This is the last required lookup. A null result reports vehicles_recycler in the message.
      id = R.id.vehicles_recycler;
      RecyclerView vehiclesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vehiclesRecycler == null) {
        break missingId;
      }

      return new VehiclesFragmentBinding((ConstraintLayout) rootView, ixreLix, disclaimerText,
          vehiclesFragmentLayout, vehiclesLoader, vehiclesRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
