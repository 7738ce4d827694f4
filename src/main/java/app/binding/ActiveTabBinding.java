/*
 * Wraps the views of the fragment_active_tab layout in one object, so callers reach its recycler,
 * swipe-refresh layout, label, progress bar and nested empty-state binding through typed fields
 * instead of repeated id lookups. Both inflate overloads build the view tree and end in bind, and
 * a caller holding an already inflated view can call bind directly. bind looks up each required
 * child by id, stops at the first one it cannot find and throws with that id's resource name. An
 * instance therefore exists only once every view has been found.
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

public final class ActiveTabBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView activeRecycler;

    @NonNull
    public final TextView activeSessionSwipeRefreshLabel;

    @NonNull
    public final SwipeRefreshLayout activeSessionSwipeRefreshLayout;

    @NonNull
    public final ProgressBar activeTabProgressBar;

    @NonNull
    public final EmptySessionBinding emptySessionLayout;

    private ActiveTabBinding(
            @NonNull ConstraintLayout root,
            @NonNull RecyclerView activeRecycler,
            @NonNull TextView activeSessionSwipeRefreshLabel,
            @NonNull SwipeRefreshLayout activeSessionSwipeRefreshLayout,
            @NonNull ProgressBar activeTabProgressBar,
            @NonNull EmptySessionBinding emptySessionLayout
    ) {
        this.root = root;
        this.activeRecycler = activeRecycler;
        this.activeSessionSwipeRefreshLabel = activeSessionSwipeRefreshLabel;
        this.activeSessionSwipeRefreshLayout = activeSessionSwipeRefreshLayout;
        this.activeTabProgressBar = activeTabProgressBar;
        this.emptySessionLayout = emptySessionLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActiveTabBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout params for, so the root's
        // own layout attributes are not applied until the caller attaches it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActiveTabBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent but forcing attachToRoot to false makes the inflater build layout params
        // for that parent and still return the inflated root. With true it would return the
        // parent, and bind would then search the wrong view.
        View root = inflater.inflate(R.layout.fragment_active_tab, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActiveTabBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.active_recycler;
            RecyclerView activeRecycler = ViewBindings.findChildViewById(rootView, id);
            if (activeRecycler == null) {break missingId;}

            id = R.id.active_session_swipe_refresh_label;
            TextView activeSessionSwipeRefreshLabel = ViewBindings.findChildViewById(rootView, id);
            if (activeSessionSwipeRefreshLabel == null) {break missingId;}

            id = R.id.active_session_swipe_refresh_layout;
            SwipeRefreshLayout activeSessionSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (activeSessionSwipeRefreshLayout == null) {break missingId;}

            id = R.id.active_tab_progress_bar;
            ProgressBar activeTabProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (activeTabProgressBar == null) {break missingId;}

            // The empty-state view is taken as a plain View and handed to
            // EmptySessionBinding.bind, so any exception from that call leaves this method before
            // the instance is built.
            id = R.id.empty_session_layout;
            View emptySessionLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptySessionLayout == null) {break missingId;}
            EmptySessionBinding binding_emptySessionLayout = EmptySessionBinding.bind(emptySessionLayout);

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here, even after every lookup has succeeded.
            return new ActiveTabBinding((ConstraintLayout)rootView, activeRecycler,
                    activeSessionSwipeRefreshLabel, activeSessionSwipeRefreshLayout,
                    activeTabProgressBar, binding_emptySessionLayout);
        }
        // Control reaches here only through a break, so id still holds the last id assigned. If
        // the recycler is found but the label is not, id is the label's id, and the message ends
        // with that id's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
