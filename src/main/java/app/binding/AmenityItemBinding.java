/*
 * Inflates or binds the amenity item layout and exposes its description text and image. inflate
 * builds the view tree and hands its root to bind. bind finds the two required children by id and
 * throws a NullPointerException naming the first missing id, so a returned binding always holds
 * both views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

/**
 * AmenityItemBinding
 * view binding for the amenity_item layout
 *
 */
public final class AmenityItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final ImageView imageView;

    private AmenityItemBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView descriptionText,
            @NonNull ImageView imageView
    ) {
        this.rootLayout = rootLayout;
        this.descriptionText = descriptionText;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static AmenityItemBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Passing false for attachToRoot makes the inflater return the layout's own root rather
        // than parent, and bind needs that root to cast; parent still supplies the layout params.
        View root = inflater.inflate(R.layout.amenity_item, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is then called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AmenityItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.amenity_description;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.amenity_image;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException; both
            // lookups run first, so a missing child is reported before a wrong root type.
            return new AmenityItemBinding(
                    (ConstraintLayout) rootView, descriptionText, imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
