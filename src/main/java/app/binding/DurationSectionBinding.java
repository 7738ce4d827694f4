/*
 * Inflates or wraps the duration section list item and exposes its change button, text views and
 * ActiveSessionTime as typed fields. inflate always inflates detached, optionally adds the root to
 * parent, then delegates to bind, so both entry points share the same validation. bind resolves
 * six child ids in order and throws a NullPointerException naming the first id it cannot find; the
 * root itself is cast to ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

import io.mitavik.ui.view.ActiveSessionTime;

public final class DurationSectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button changeButton;

    @NonNull
    public final TextView tileBody;

    @NonNull
    public final TextView tileSubText;

    @NonNull
    public final ActiveSessionTime tileTime;

    @NonNull
    public final TextView tileTitle;

    /**
     * The barrier is passed in but not kept; bind still fails if it is absent.
     */
    private DurationSectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull Barrier timeBarrier, @NonNull Button changeButton,
            @NonNull TextView tileBody, @NonNull TextView tileSubText,
            @NonNull ActiveSessionTime tileTime, @NonNull TextView tileTitle) {
        this.rootView = rootView;
        this.changeButton = changeButton;
        this.tileBody = tileBody;
        this.tileSubText = tileSubText;
        this.tileTime = tileTime;
        this.tileTitle = tileTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with attachToRoot false and adding the view afterwards keeps the inflated root,
     * not parent, as the view handed to bind. When attachToParent is true, parent must be non-null
     * or addView throws NullPointerException.
     */
    @NonNull
    public static DurationSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_duration_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DurationSectionBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId: {
            id = R.id.barrier_timebody;
            Barrier timeBarrier = ViewBindings.findChildViewById(rootView, id);
            if (timeBarrier == null) {
                break missingId;
            }

            id = R.id.change_on_tile;
            Button changeButton = ViewBindings.findChildViewById(rootView, id);
            if (changeButton == null) {
                break missingId;
            }

            id = R.id.tile_body;
            TextView tileBody = ViewBindings.findChildViewById(rootView, id);
            if (tileBody == null) {
                break missingId;
            }

            id = R.id.tile_sub_text;
            TextView tileSubText = ViewBindings.findChildViewById(rootView, id);
            if (tileSubText == null) {
                break missingId;
            }

            id = R.id.tile_time;
            ActiveSessionTime tileTime = ViewBindings.findChildViewById(rootView, id);
            if (tileTime == null) {
                break missingId;
            }

            id = R.id.tile_title;
            TextView tileTitle = ViewBindings.findChildViewById(rootView, id);
            if (tileTitle == null) {
                break missingId;
            }

            // The cast is the last step, so a root that is not a ConstraintLayout passes every
            // lookup and then throws ClassCastException instead of the missing-view error.
            return new DurationSectionBinding((ConstraintLayout) rootView, timeBarrier,
                    changeButton, tileBody, tileSubText, tileTime, tileTitle);
        }
        // For example, with every view present except tile_title, id equals R.id.tile_title here
        // and the exception message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
