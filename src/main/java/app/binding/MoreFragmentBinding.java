/*
 * Binds the fragment_more layout, a ConstraintLayout holding emailVerifyAlert, a RecyclerView and
 * a RegistrationView, all exposed as fields. inflate(inflater) delegates with no parent and no
 * attach. The three-argument inflate builds the tree and calls bind, and bind can also wrap a view
 * inflated elsewhere. bind fails fast with a NullPointerException naming the first absent child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.views.RegistrationView;
import com.mitavik.parkcolumbus.R;

import io.mitavik.ui.view.message.MessageCompoundView;

public final class MoreFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MessageCompoundView emailVerifyAlert;

  @NonNull
  public final RecyclerView moreRecycler;

  @NonNull
  public final RegistrationView registrationView;

  private MoreFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MessageCompoundView emailVerifyAlert, @NonNull RecyclerView moreRecycler,
      @NonNull RegistrationView registrationView) {
    this.rootView = rootView;
    this.emailVerifyAlert = emailVerifyAlert;
    this.moreRecycler = moreRecycler;
    this.registrationView = registrationView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no layout params are generated for the root, and attachToParent false
    // means the null parent is never used.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns this layout's own root, which is what bind casts. The root is
    // attached afterwards only on request, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order alert, recycler, registration view. The first null breaks out with
    // id still set to that view, so a layout missing both the recycler and the registration view
    // reports only the recycler.
    missingId: {
      id = R.id.email_verify_alert;
      MessageCompoundView emailVerifyAlert = ViewBindings.findChildViewById(rootView, id);
      if (emailVerifyAlert == null) {
        break missingId;
      }

      id = R.id.more_recycler;
      RecyclerView moreRecycler = ViewBindings.findChildViewById(rootView, id);
      if (moreRecycler == null) {
        break missingId;
      }

      id = R.id.registration_view;
      RegistrationView registrationView = ViewBindings.findChildViewById(rootView, id);
      if (registrationView == null) {
        break missingId;
      }

      return new MoreFragmentBinding((ConstraintLayout) rootView, emailVerifyAlert, moreRecycler,
          registrationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
