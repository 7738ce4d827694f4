/*
 * Binds the design_overview_layout views to typed fields: a LinearLayout root holding a palette
 * Spinner and a RecyclerView. Both inflate overloads end in bind. bind looks up each required
 * child by id and throws if any is absent, so a finished binding never holds a null view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.parkcolumbus.R;

public final class DesignOverviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner paletteSpinner;

  @NonNull
  public final RecyclerView recyclerView;

  private DesignOverviewLayoutBinding(@NonNull LinearLayout rootView, @NonNull Spinner paletteSpinner, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.paletteSpinner = paletteSpinner;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DesignOverviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DesignOverviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false so that bind always receives the layout's own root. A
    // given parent only supplies layout params. Passing attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.design_overview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DesignOverviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so after a break the exception names the child that was
    // missing. For example, it reports recycler_view when the spinner was found but the list was
    // not.
    missingId: {
      id = R.id.palette_spinner;
      Spinner paletteSpinner = ViewBindings.findChildViewById(rootView, id);
      if (paletteSpinner == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new DesignOverviewLayoutBinding((LinearLayout) rootView, paletteSpinner, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
