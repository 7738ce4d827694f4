/*
 * Binds fragment_session_tab, which holds a RecyclerView, a SwipeRefreshLayout with a label, a
 * progress bar, and an included empty-session layout wrapped in EmptySessionBinding. inflate
 * builds the root and calls bind. bind looks up and binds the include first, then checks the other
 * four views in order. Any missing id ends binding with an exception naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class SessionTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the empty_session_layout include. Its views are reached through this
   * object, not through fields on this class.
   */
  @NonNull
  public final EmptySessionBinding emptySessionLayout;

  @NonNull
  public final RecyclerView sessionRecycler;

  @NonNull
  public final TextView sessionSwipeRefreshLabel;

  @NonNull
  public final SwipeRefreshLayout sessionSwipeRefreshLayout;

  @NonNull
  public final ProgressBar sessionTabProgressBar;

  private SessionTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptySessionBinding emptySessionLayout, @NonNull RecyclerView sessionRecycler,
      @NonNull TextView sessionSwipeRefreshLabel,
      @NonNull SwipeRefreshLayout sessionSwipeRefreshLayout,
      @NonNull ProgressBar sessionTabProgressBar) {
    this.rootView = rootView;
    this.emptySessionLayout = emptySessionLayout;
    this.sessionRecycler = sessionRecycler;
    this.sessionSwipeRefreshLabel = sessionSwipeRefreshLabel;
    this.sessionSwipeRefreshLayout = sessionSwipeRefreshLayout;
    this.sessionTabProgressBar = sessionTabProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; addView below attaches only on request, and bind
    // sees the same root either way.
    View root = inflater.inflate(R.layout.fragment_session_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionTabBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.empty_session_layout;
      View emptySessionLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptySessionLayout == null) {
        break missingId;
      }
      // Because the include is bound first, any exception from EmptySessionBinding.bind is thrown
      // before the other four lookups run.
      EmptySessionBinding binding_emptySessionLayout = EmptySessionBinding.bind(emptySessionLayout);

      id = R.id.session_recycler;
      RecyclerView sessionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (sessionRecycler == null) {
        break missingId;
      }

      id = R.id.session_swipe_refresh_label;
      TextView sessionSwipeRefreshLabel = ViewBindings.findChildViewById(rootView, id);
      if (sessionSwipeRefreshLabel == null) {
        break missingId;
      }

      id = R.id.session_swipe_refresh_layout;
      // findChildViewById searches all descendants of rootView, not only its direct children. The
      // refresh layout is found at any depth, and views nested inside it are still found by their
      // own lookups.
      SwipeRefreshLayout sessionSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (sessionSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.session_tab_progress_bar;
      ProgressBar sessionTabProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (sessionTabProgressBar == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; it fails only after every lookup has
      // passed.
      return new SessionTabBinding((ConstraintLayout) rootView, binding_emptySessionLayout,
          sessionRecycler, sessionSwipeRefreshLabel, sessionSwipeRefreshLayout,
          sessionTabProgressBar);
    }
    // For example, if the include, recycler and label are found but session_swipe_refresh_layout
    // is not, id holds that layout's id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
