/*
 * Binds the zone_details_bottom_sheet layout, exposing the zone_detail_scene FrameLayout under a
 * ConstraintLayout root. inflate builds the view and passes it to bind. bind needs only that one
 * child by id and treats the root itself as the bottom-sheet layout. A missing scene makes bind
 * throw with its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class ZoneDetailsBottomSheetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final FrameLayout zoneDetailScene;

    private ZoneDetailsBottomSheetBinding(
            @NonNull ConstraintLayout root,
            @NonNull FrameLayout zoneDetailScene,
            @NonNull ConstraintLayout constraintLayoutMapItemBottomSheet
    ) {
        this.root = root;
        this.zoneDetailScene = zoneDetailScene;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ZoneDetailsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZoneDetailsBottomSheetBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so that the sheet root, not the parent, is returned and bound. It
        // is added to parent only when attachToParent is true, which then requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.zone_details_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZoneDetailsBottomSheetBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // zone_detail_scene is the only id looked up, so it is the only name the exception can
            // report.
            id = R.id.zone_detail_scene;
            FrameLayout zoneDetailScene = ViewBindings.findChildViewById(rootView, id);
            if (zoneDetailScene == null) {break missingId;}

            // The bottom-sheet layout is the root cast directly, since findChildViewById never
            // matches the root. Because this cast follows the lookup, a missing scene throws the
            // missing-view exception before a wrong root type can cause ClassCastException.
            ConstraintLayout constraintLayoutMapItemBottomSheet = (ConstraintLayout)rootView;

            return new ZoneDetailsBottomSheetBinding((ConstraintLayout)rootView, zoneDetailScene,
                    constraintLayoutMapItemBottomSheet);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
