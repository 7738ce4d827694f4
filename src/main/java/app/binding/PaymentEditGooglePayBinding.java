/*
 * Binds the fragment_payment_edit_googlepay layout, exposing its make-default checkbox and save
 * button as typed fields under a ConstraintLayout root. inflate builds the view and passes it to
 * bind. bind requires four children, the checkbox, logo image, save button and title, and throws
 * naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.parkcolumbus.R;

public final class PaymentEditGooglePayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final CheckBox makeDefault;

    @NonNull
    public final MaterialButton saveBilling;

    private PaymentEditGooglePayBinding(
            @NonNull ConstraintLayout root,
            @NonNull CheckBox makeDefault,
            @NonNull ImageView paymentLogo,
            @NonNull MaterialButton saveBilling,
            @NonNull TextView titleGooglePay
    ) {
        this.root = root;
        this.makeDefault = makeDefault;
        this.saveBilling = saveBilling;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PaymentEditGooglePayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaymentEditGooglePayBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot stays false so that the layout root is returned and searched. The parent
        // only supplies layout params unless attachToParent adds the root afterwards.
        View root = inflater.inflate(R.layout.fragment_payment_edit_googlepay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaymentEditGooglePayBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // Lookups run in the order checkbox, logo, save button, title, and the first one
            // missing is the one named in the exception.
            id = R.id.make_default;
            CheckBox makeDefault = ViewBindings.findChildViewById(rootView, id);
            if (makeDefault == null) {break missingId;}

            // The logo and title are required as well: if either is absent bind throws, even
            // though callers reach only makeDefault and saveBilling.
            id = R.id.payment_logo;
            ImageView paymentLogo = ViewBindings.findChildViewById(rootView, id);
            if (paymentLogo == null) {break missingId;}

            id = R.id.save_billing;
            MaterialButton saveBilling = ViewBindings.findChildViewById(rootView, id);
            if (saveBilling == null) {break missingId;}

            id = R.id.title_google_pay;
            TextView titleGooglePay = ViewBindings.findChildViewById(rootView, id);
            if (titleGooglePay == null) {break missingId;}

            // The root must be a ConstraintLayout, or the cast throws after all four lookups have
            // passed.
            return new PaymentEditGooglePayBinding((ConstraintLayout)rootView, makeDefault,
                    paymentLogo, saveBilling, titleGooglePay);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
