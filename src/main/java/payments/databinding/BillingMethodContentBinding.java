/*
 * Binds the billing method content layout to typed fields. inflate inflates the layout and hands
 * the root to bind, which looks up each of six required child views by id and builds the binding
 * only if all of them are found. The first missing view ends the lookup and raises a
 * NullPointerException naming that view's resource. The root must be a LinearLayout, because bind
 * casts it.
 */
package payments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.parkcolumbus.R;

public final class BillingMethodContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView defaultLabel;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final View newMethodIndicator;

  private BillingMethodContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView description, @NonNull TextView defaultLabel, @NonNull TextView statusText, @NonNull ProgressBar progress, @NonNull View newMethodIndicator) {
    this.rootView = rootView;
    this.icon = icon;
    this.description = description;
    this.defaultLabel = defaultLabel;
    this.statusText = statusText;
    this.progress = progress;
    this.newMethodIndicator = newMethodIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingMethodContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params and the view is added explicitly. With
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.billing_method_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingMethodContentBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // In this labelled block, each break skips the return and falls through to the exception
    // below.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.default_label;
      TextView defaultLabel = ViewBindings.findChildViewById(rootView, id);
      if (defaultLabel == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.new_method_indicator;
      View newMethodIndicator = ViewBindings.findChildViewById(rootView, id);
      if (newMethodIndicator == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new BillingMethodContentBinding((LinearLayout) rootView, icon, description, defaultLabel, statusText, progress, newMethodIndicator);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
