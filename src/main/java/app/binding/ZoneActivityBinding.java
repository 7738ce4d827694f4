/*
 * Creates or binds the zone activity layout and exposes its bottom navigation bar and material
 * toolbar. inflate and inflateAttached inflate the layout and pass its root to bind. bind checks
 * five children in order and throws a NullPointerException naming the first missing id. The app
 * bar, the coordinator and the fragment container must exist for bind to succeed but are not kept,
 * so callers reach them only through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mitavik.parkcolumbus.R;

/**
 * ZoneActivityBinding
 * view binding for the activity_zone layout
 *
 */
public final class ZoneActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final BottomNavigationView bottomBar;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * The constructor receives all five looked-up views but assigns only bottomBar and toolbar.
     */
    private ZoneActivityBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull AppBarLayout appBar,
            @NonNull BottomNavigationView bottomBar,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull FragmentContainerView navHostFragment,
            @NonNull MaterialToolbar toolbar
    ) {
        this.rootLayout = rootLayout;
        this.bottomBar = bottomBar;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static ZoneActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // This is the same as inflateAttached with a null parent and attachToParent false.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ZoneActivityBinding inflateAttached(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root that bind casts to
        // ConstraintLayout; when attachToParent is true, addView adds it and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_zone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZoneActivityBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.bottomBar;
            BottomNavigationView bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.coordinatorLayout;
            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            // The FragmentContainerView is only checked for presence here; bind neither creates
            // nor attaches any fragment.
            id = R.id.nav_host_fragment;
            FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
            if (navHostFragment == null) {
                break missingId;
            }

            // The view found under toolbar must be a MaterialToolbar, or this assignment throws
            // ClassCastException.
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; this cast is reached only after all five
            // lookups pass.
            return new ZoneActivityBinding(
                    (ConstraintLayout) rootView, appBar, bottomBar, coordinatorLayout, navHostFragment, toolbar);
        }
        // For example, if nav_host_fragment is absent, id holds R.id.nav_host_fragment and the
        // toolbar is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
