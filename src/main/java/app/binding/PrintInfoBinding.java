/*
 * Binds a layout whose ConstraintLayout root doubles as the container field, and requires a title
 * text and a printer image below it. There is no inflate here, so callers must pass an already
 * inflated view to bind, which throws naming the first missing child.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class PrintInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout container;

    private PrintInfoBinding(
            @NonNull ConstraintLayout root,
            @NonNull ConstraintLayout container,
            @NonNull TextView mustPrintTitle,
            @NonNull ImageView printerImage
    ) {
        this.root = root;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PrintInfoBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // The container is the root itself, cast before any lookup, because findChildViewById
            // searches only below rootView. container and getRoot therefore return the same
            // object, and a non-ConstraintLayout root throws ClassCastException before any
            // missing-view check.
            ConstraintLayout container = (ConstraintLayout)rootView;

            id = R.id.must_print_title;
            TextView mustPrintTitle = ViewBindings.findChildViewById(rootView, id);
            // The title is checked before the image, so with both missing the message names
            // must_print_title.
            if (mustPrintTitle == null) {break missingId;}

            id = R.id.printer_image;
            ImageView printerImage = ViewBindings.findChildViewById(rootView, id);
            if (printerImage == null) {break missingId;}

            return new PrintInfoBinding((ConstraintLayout)rootView, container, mustPrintTitle,
                    printerImage);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
