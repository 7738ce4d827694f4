/*
 * Binds an existing view tree whose root is a ConstraintLayout and exposes its veil image. bind
 * throws a NullPointerException naming event_veil_actual when that child is absent. The caller
 * inflates the layout, as no inflate method is provided.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

/**
 * EventVeilBinding
 * view binding holding the event veil image
 *
 */
public final class EventVeilBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView veil;

    /**
     * bind passes the same root for both rootLayout and rootView; only rootLayout is kept, and
     * getRoot returns it.
     */
    private EventVeilBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView veil,
            @NonNull ConstraintLayout rootView
    ) {
        this.rootLayout = rootLayout;
        this.veil = veil;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }


    @NonNull
    public static EventVeilBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // This is the only lookup, so any missing-view exception from this method names this
            // id.
            id = R.id.event_veil_actual;
            ImageView veil = ViewBindings.findChildViewById(rootView, id);
            if (veil == null) {
                break missingId;
            }

            return new EventVeilBinding(
                    (ConstraintLayout) rootView, veil, (ConstraintLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
