/*
 * Binds view_password_criteria, a LinearLayout of four TextViews: length, upper- and lowercase,
 * number and special character. inflate passes the unattached root to bind. bind requires all four
 * rows and reports the first missing one by resource name. The binding only holds the views; it
 * sets no text or state on them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.parkcolumbus.R;

public final class ViewPasswordCriteriaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each rule row is a plain TextView. Anything that changes how a row looks, such as text or
   * colour, is done by callers, not here.
   */
  @NonNull
  public final TextView passwordRulesLength;

  @NonNull
  public final TextView passwordRulesUppercaseAndLowercase;

  @NonNull
  public final TextView passwordRulesNumber;

  @NonNull
  public final TextView passwordRulesSpecial;

  private ViewPasswordCriteriaBinding(@NonNull LinearLayout rootView, @NonNull TextView passwordRulesLength, @NonNull TextView passwordRulesUppercaseAndLowercase, @NonNull TextView passwordRulesNumber, @NonNull TextView passwordRulesSpecial) {
    this.rootView = rootView;
    this.passwordRulesLength = passwordRulesLength;
    this.passwordRulesUppercaseAndLowercase = passwordRulesUppercaseAndLowercase;
    this.passwordRulesNumber = passwordRulesNumber;
    this.passwordRulesSpecial = passwordRulesSpecial;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPasswordCriteriaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so that bind receives this layout's root. Addition to the parent
    // happens only when requested, and then the parent must not be null.
    View root = inflater.inflate(R.layout.view_password_criteria, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPasswordCriteriaBinding bind(@NonNull View rootView) {
    int id;
    // Rows are checked as length, uppercase_and_lowercase, number, special. If the number and
    // special rows are both absent, the exception names password_rules_number.
    missingId: {
      id = R.id.password_rules_length;
      TextView passwordRulesLength = ViewBindings.findChildViewById(rootView, id);
      if (passwordRulesLength == null) {
        break missingId;
      }

      id = R.id.password_rules_uppercase_and_lowercase;
      TextView passwordRulesUppercaseAndLowercase = ViewBindings.findChildViewById(rootView, id);
      if (passwordRulesUppercaseAndLowercase == null) {
        break missingId;
      }

      id = R.id.password_rules_number;
      TextView passwordRulesNumber = ViewBindings.findChildViewById(rootView, id);
      if (passwordRulesNumber == null) {
        break missingId;
      }

      id = R.id.password_rules_special;
      TextView passwordRulesSpecial = ViewBindings.findChildViewById(rootView, id);
      if (passwordRulesSpecial == null) {
        break missingId;
      }

      // Built only when all four rows were found; a root that is not a LinearLayout makes the cast
      // throw.
      return new ViewPasswordCriteriaBinding((LinearLayout) rootView, passwordRulesLength, passwordRulesUppercaseAndLowercase, passwordRulesNumber, passwordRulesSpecial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
