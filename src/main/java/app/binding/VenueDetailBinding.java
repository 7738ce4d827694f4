/*
 * Creates or binds the venue detail layout and exposes nine of its views, from the app bar and
 * collapsing toolbar to the loader and ViewPager2. inflate and inflateAttached inflate the layout
 * and pass its root to bind. bind looks up the nine children in order and throws a
 * NullPointerException naming the first id it cannot find. Every child it finds is kept as a
 * public field, and the root must be a CoordinatorLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.mitavik.android.client.views.VenueDetailHeaderView;
import com.mitavik.parkcolumbus.R;

/**
 * VenueDetailBinding
 * view binding for the fragment_venue_detail layout
 *
 */
public final class VenueDetailBinding implements ViewBinding {
    /**
     * This field is declared as CoordinatorLayout, so getRoot returns that type, and bind's cast
     * fails with ClassCastException for any other root.
     */
    @NonNull
    private final CoordinatorLayout rootLayout;

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final ImageView headerImage;
    /**
     * This field is typed as plain View, so a widget of any type carrying mask_view satisfies the
     * lookup.
     */
    @NonNull
    public final View maskView;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final Toolbar toolbar;
    /**
     * The view found under toolbar_header_view must be a VenueDetailHeaderView, or the assignment
     * in bind throws ClassCastException.
     */
    @NonNull
    public final VenueDetailHeaderView headerView;
    @NonNull
    public final ProgressBar venueLoader;
    @NonNull
    public final ViewPager2 viewPager;

    private VenueDetailBinding(
            @NonNull CoordinatorLayout rootLayout,
            @NonNull AppBarLayout appBar,
            @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull ImageView headerImage,
            @NonNull View maskView,
            @NonNull TabLayout tabLayout,
            @NonNull Toolbar toolbar,
            @NonNull VenueDetailHeaderView headerView,
            @NonNull ProgressBar venueLoader,
            @NonNull ViewPager2 viewPager
    ) {
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.headerImage = headerImage;
        this.maskView = maskView;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.headerView = headerView;
        this.venueLoader = venueLoader;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static VenueDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // This inflates with no parent and leaves the view detached for the caller to place.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static VenueDetailBinding inflateAttached(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns this layout's root, the CoordinatorLayout
        // that bind expects; attaching happens through addView instead.
        View root = inflater.inflate(R.layout.fragment_venue_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VenueDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The lookups run in a fixed order and stop at the first null, so only the earliest
            // missing id is ever reported.
            id = R.id.app_bar_layout;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            // This id comes from co.lorbemex.android.R rather than the app's R class. The layout's
            // header image must carry that resource id to be found.
            id = co.lorbemex.android.R.id.header;
            ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            id = R.id.mask_view;
            View maskView = ViewBindings.findChildViewById(rootView, id);
            if (maskView == null) {
                break missingId;
            }

            // findChildViewById returns the view already typed, so a widget under this id that is
            // not a TabLayout fails here with ClassCastException.
            id = R.id.tabs;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_header_view;
            VenueDetailHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.venue_loader;
            ProgressBar venueLoader = ViewBindings.findChildViewById(rootView, id);
            if (venueLoader == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root cast comes last, after all nine lookups succeed.
            return new VenueDetailBinding((CoordinatorLayout) rootView, appBar, collapsingToolbar,
                    headerImage, maskView, tabLayout, toolbar, headerView, venueLoader, viewPager);
        }
        // For example, if venue_loader is missing, id still equals R.id.venue_loader and the
        // viewpager lookup is skipped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
