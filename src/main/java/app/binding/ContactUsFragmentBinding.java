/*
 * Binds the contact screen layout, whose root is a LinearLayout, and exposes that root along with
 * the email member services row. The inflate overloads build the view tree and pass its root to
 * bind. bind requires eight children to be present before it builds the binding; if one is
 * missing, it throws an error naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class ContactUsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child exposed as a field. It is also the first lookup in bind, so if it is absent,
   * that is reported before any other view is checked.
   */
  @NonNull
  public final LinearLayout emailMemberServices;

  /**
   * Private, so instances come only from bind after all eight lookups have succeeded.
   */
  private ContactUsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emailMemberServices, @NonNull ImageView icMemberServices,
      @NonNull ImageView icSendFeedback, @NonNull LinearLayout sendFeedback,
      @NonNull TextView textView10, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView9) {
    this.rootView = rootView;
    this.emailMemberServices = emailMemberServices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new root rather than the parent, so bind can cast it
    // to LinearLayout. When attachToParent is set, the root is added to the parent in a separate
    // step.
    View root = inflater.inflate(R.layout.fragment_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUsFragmentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // Lookups run in the order shown, and each is checked before the next. Example: if textView2
    // is missing, id holds textView2's id when the block is left, and that name appears in the
    // exception.
    missingId: {
      id = R.id.email_member_services;
      LinearLayout emailMemberServices = ViewBindings.findChildViewById(rootView, id);
      if (emailMemberServices == null) {
        break missingId;
      }

      id = R.id.ic_member_services;
      ImageView icMemberServices = ViewBindings.findChildViewById(rootView, id);
      if (icMemberServices == null) {
        break missingId;
      }

      id = R.id.ic_send_feedback;
      ImageView icSendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (icSendFeedback == null) {
        break missingId;
      }

      id = R.id.send_feedback;
      LinearLayout sendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedback == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      return new ContactUsFragmentBinding((LinearLayout) rootView, emailMemberServices,
          icMemberServices, icSendFeedback, sendFeedback, textView10, textView2, textView3,
          textView9);
    }
    // Reached only through a break, so id is the resource of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
