/*
 * Binds activity_on_demand_zone_info, whose content is two included layouts: a detail section and
 * a top bar. bind finds each include as a plain View and wraps it in its own binding,
 * ZoneDetailsFragmentBinding or SpaceBarIncludeBinding. Callers reach the nested views through
 * those two fields. If either include is absent, bind throws naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

import topbar.SpaceBarIncludeBinding;

public final class OnDemandZoneInfoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ZoneDetailsFragmentBinding includeDetailContent;

  @NonNull
  public final SpaceBarIncludeBinding includeTopBar;

  private OnDemandZoneInfoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ZoneDetailsFragmentBinding includeDetailContent,
      @NonNull SpaceBarIncludeBinding includeTopBar) {
    this.rootView = rootView;
    this.includeDetailContent = includeDetailContent;
    this.includeTopBar = includeTopBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnDemandZoneInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnDemandZoneInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does, only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_on_demand_zone_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnDemandZoneInfoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.include_detail_content;
      View includeDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (includeDetailContent == null) {
        break missingId;
      }
      // The detail include is bound before include_top_bar is checked, so any exception from
      // ZoneDetailsFragmentBinding.bind is thrown first.
      ZoneDetailsFragmentBinding binding_includeDetailContent = ZoneDetailsFragmentBinding.bind(includeDetailContent);

      id = R.id.include_top_bar;
      View includeTopBar = ViewBindings.findChildViewById(rootView, id);
      if (includeTopBar == null) {
        break missingId;
      }
      SpaceBarIncludeBinding binding_topBar = SpaceBarIncludeBinding.bind(includeTopBar);

      return new OnDemandZoneInfoBinding((CoordinatorLayout) rootView, binding_includeDetailContent,
          binding_topBar);
    }
    // For example, if include_detail_content is present but include_top_bar is not, id still holds
    // include_top_bar's id at the break, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
