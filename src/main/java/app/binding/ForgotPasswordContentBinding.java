/*
 * Inflates or binds a screen whose CoordinatorLayout root wraps an included layout with id
 * password_include, and exposes that include as a nested ForgotPasswordBinding. bind first finds
 * the include as a plain View and then binds it with ForgotPasswordBinding.bind. Any exception
 * from that nested bind propagates unchanged out of this one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class ForgotPasswordContentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ForgotPasswordBinding passwordInclude;

  /**
   * forgotPasswordContent is the root itself and is not stored; getRoot serves that view through
   * rootView.
   */
  private ForgotPasswordContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout forgotPasswordContent,
      @NonNull ForgotPasswordBinding passwordInclude) {
    this.rootView = rootView;
    this.passwordInclude = passwordInclude;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotPasswordContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotPasswordContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forgot_password_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotPasswordContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      CoordinatorLayout forgotPasswordContent = (CoordinatorLayout) rootView;

      id = R.id.password_include;
      // Typed as a plain View because only its presence is checked here; the typed children are
      // resolved by the nested binding below.
      View passwordInclude = ViewBindings.findChildViewById(rootView, id);
      if (passwordInclude == null) {
        break missingId;
      }
      ForgotPasswordBinding binding_passwordInclude = ForgotPasswordBinding.bind(passwordInclude);

      return new ForgotPasswordContentBinding((CoordinatorLayout) rootView, forgotPasswordContent,
          binding_passwordInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
