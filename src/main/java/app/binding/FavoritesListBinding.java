/*
 * Creates or binds the favorites list layout and exposes its recycler. inflate delegates to
 * inflateAttached with no parent, and inflateAttached inflates the layout and passes its root to
 * bind. bind finds the recycler by id or throws a NullPointerException naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

/**
 * FavoritesListBinding
 * view binding for the fragment_favorites_list layout
 *
 */
public final class FavoritesListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView favoriteRecycler;

    private FavoritesListBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull RecyclerView favoriteRecycler
    ) {
        this.rootLayout = rootLayout;
        this.favoriteRecycler = favoriteRecycler;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static FavoritesListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no parent to build layout params from, and the view
        // stays detached until the caller adds it.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static FavoritesListBinding inflateAttached(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root itself, which bind casts;
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_favorites_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FavoritesListBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.favorite_recycler;
            RecyclerView favoriteRecycler = ViewBindings.findChildViewById(rootView, id);
            if (favoriteRecycler == null) {
                break missingId;
            }

            // The cast needs the root to be a ConstraintLayout and throws ClassCastException
            // otherwise.
            return new FavoritesListBinding(
                    (ConstraintLayout) rootView, favoriteRecycler);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
