/*
 * Keeps typed references to the color and model labels and the license plate and state inputs of
 * the item_bmw_vehicle layout. inflate builds that layout and hands its root to bind. bind
 * requires every id it checks, including ones that no field holds, and throws a
 * NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.mitavik.parkcolumbus.R;

/**
 * Binding class for view item_bmw_vehicle.
 */
public final class BmwVehicleItemBinding implements ViewBinding {
    /**
     * The root handed to bind, narrowed to ConstraintLayout and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView colorLabel;

    @NonNull
    public final AutoCompleteTextView licensePlateInput;

    @NonNull
    public final TextView modelLabel;

    @NonNull
    public final AutoCompleteTextView stateInput;

    /**
     * Private and called only from bind once every lookup has returned a view. The parameter names
     * follow the layout ids, while the fields add Label and Input suffixes; for example, the color
     * parameter is stored as colorLabel.
     */
    private BmwVehicleItemBinding(@NonNull ConstraintLayout root, @NonNull TextView color,
            @NonNull ImageView imageView2, @NonNull AutoCompleteTextView licensePlate,
            @NonNull ConstraintLayout loadInput, @NonNull TextInputLayout loadInputLayout,
            @NonNull TextView model, @NonNull AutoCompleteTextView state,
            @NonNull TextInputLayout textInputLayout3) {
        this.root = root;
        this.colorLabel = color;
        this.licensePlateInput = licensePlate;
        this.modelLabel = model;
        this.stateInput = state;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static BmwVehicleItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and then calls addView, so the returned root is the inflated
        // view itself. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.item_bmw_vehicle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BmwVehicleItemBinding bind(@NonNull View rootView) {
        // Failure here simply falls out of the nested ifs with no labelled block. id still names
        // the failed lookup, because each id is assigned just before its own check and is not
        // changed afterward.
        int id = R.id.color;
        TextView colorLabel = ViewBindings.findChildViewById(rootView, id);
        if (colorLabel != null) {
            id = R.id.imageView2;
            ImageView interiorImageTest = ViewBindings.findChildViewById(rootView, id);
            if (interiorImageTest != null) {
                id = R.id.license_plate;
                AutoCompleteTextView licensePlateInput = ViewBindings.findChildViewById(rootView, id);
                if (licensePlateInput != null) {
                    // loadInput is the root itself, cast rather than looked up, so no id is
                    // checked for it. A root of another type throws ClassCastException at this
                    // line.
                    ConstraintLayout loadInput = (ConstraintLayout) rootView;
                    id = R.id.load_input_layout;
                    TextInputLayout stateInputLayout = ViewBindings.findChildViewById(rootView, id);
                    if (stateInputLayout != null) {
                        id = R.id.model;
                        TextView modelLabel = ViewBindings.findChildViewById(rootView, id);
                        if (modelLabel != null) {
                            id = R.id.state;
                            AutoCompleteTextView stateInput = ViewBindings.findChildViewById(rootView, id);
                            if (stateInput != null) {
                                id = R.id.textInputLayout3;
                                TextInputLayout textInputLayout3 = ViewBindings.findChildViewById(rootView, id);
                                if (textInputLayout3 != null) {
                                    return new BmwVehicleItemBinding((ConstraintLayout) rootView, colorLabel,
                                            interiorImageTest, licensePlateInput, loadInput, stateInputLayout,
                                            modelLabel, stateInput, textInputLayout3);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if R.id.model is missing, the lookups for color, imageView2, license_plate and
        // load_input_layout succeed. id is left at R.id.model, and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
