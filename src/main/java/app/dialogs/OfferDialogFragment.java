/*
 * Shows an offer dialog with an image, a title, an optional end date, redeem description, redeem
 * code and redeem link, plus one confirm button. newInstance copies an OfferData into the
 * arguments Bundle, and the overridden setArguments copies it back into fields. onAttach keeps the
 * host Activity, and onCreateDialog builds the view from those fields. Each optional text is
 * hidden when absent, and the button forwards to the listener passed to setListener.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mitavik.parkcolumbus.R;
import com.squareup.picasso.Picasso;

public class OfferDialogFragment extends DialogFragment {
    private Activity activity;
    private String title, endDate, redeemDescription, redeemCode, redeemUrl,
            positiveText, imageUrl;
    private OfferDialogListener listener;
    /**
     * Reads OfferData's package-private fields directly; each key must match the one read in
     * setArguments.
     */
    public static OfferDialogFragment newInstance(OfferData data) {
        OfferDialogFragment frag = new OfferDialogFragment();
        Bundle args = new Bundle();
        args.putString("imageUrlString", data.imageUrl);
        args.putString("titleString", data.title);
        args.putString("endDateString", data.endDate);
        args.putString("redeemDescriptionString", data.redeemDescription);
        args.putString("redeemCodeString", data.redeemCode);
        args.putString("redeemUrlString", data.redeemUrl);
        args.putString("positiveString", data.positiveText);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Must be set before the button is clicked, since the click handler calls it without a null
     * check.
     */
    public void setListener(OfferDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Casts the context to Activity; onCreateDialog uses it for the builder, the inflater and
        // starting the browser intent.
        activity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.preferred_membership_dialog_no_cancel, null);
        ImageView image = view.findViewById(R.id.pic);
        TextView title = view.findViewById(R.id.title);
        TextView offer = view.findViewById(R.id.offer);
        TextView redeemDescriptionText = view.findViewById(R.id.redeemDescription);
        TextView redeemCodeText = view.findViewById(R.id.redeemCode);
        TextView redeemUrlText = view.findViewById(R.id.redeemUrl);
        Button btn = view.findViewById(R.id.okBtn_customAlertDialog);

        // The title and button label are set even when null; a TextView shows null text as empty.
        title.setText(this.title);
        btn.setText(positiveText);

        // The end date goes into the view with id offer; if it is null or empty, that view is set
        // to GONE so it takes no space.
        if (endDate != null && !endDate.isEmpty()) {
            offer.setText(this.endDate);
        } else {
            offer.setVisibility(View.GONE);
        }

        if (this.redeemDescription != null && !this.redeemDescription.isEmpty()) {
            redeemDescriptionText.setText(this.redeemDescription);
        } else {
            redeemDescriptionText.setVisibility(View.GONE);
        }

        if (this.redeemCode != null && !this.redeemCode.isEmpty()) {
            redeemCodeText.setText(this.redeemCode);
        } else {
            redeemCodeText.setVisibility(View.GONE);
        }

        // The link is shown only when it is non-empty and accepted by URLUtil.isValidUrl, which
        // checks for a known scheme prefix. A bare value such as ABC fails, and the view is
        // hidden.
        if (this.redeemUrl != null
                && !this.redeemUrl.isEmpty()
                && URLUtil.isValidUrl(this.redeemUrl)) {
            redeemUrlText.setText(this.redeemUrl);
            redeemUrlText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the link with ACTION_VIEW through the host Activity, reading the
                    // redeemUrl field at click time.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(redeemUrl));
                    activity.startActivity(browserIntent);
                }
            });
        } else {
            redeemUrlText.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty covers both null and empty. Otherwise Picasso loads the image
        // asynchronously and shows the launcher icon until it arrives.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.get().load(imageUrl).placeholder(R.mipmap.ic_launcher).into(image);
        } else {
            image.setImageResource(R.mipmap.ic_launcher);
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        imageUrl = args.getString("imageUrlString");
        title = args.getString("titleString");
        endDate = args.getString("endDateString");
        redeemDescription = args.getString("redeemDescriptionString");
        redeemCode = args.getString("redeemCodeString");
        redeemUrl = args.getString("redeemUrlString");
        positiveText = args.getString("positiveString");
    }

    public interface OfferDialogListener {
        void onConfirm();
    }

    /**
     * Plain value holder whose fields are read by newInstance in the enclosing class; no copying
     * or validation happens here.
     */
    public static class OfferData {
        String imageUrl, title, endDate, redeemDescription, redeemCode,
                redeemUrl, positiveText;

        public OfferData(String imageUrl, String title, String endDate,
                         String redeemDescription, String redeemCode,
                         String redeemUrl, String positiveText) {
            this.imageUrl = imageUrl;
            this.endDate = endDate;
            this.title = title;
            this.redeemDescription = redeemDescription;
            this.redeemCode = redeemCode;
            this.redeemUrl = redeemUrl;
            this.positiveText = positiveText;
        }
    }
}
