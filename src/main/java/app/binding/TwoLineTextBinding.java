/*
 * Binds a LinearLayout row holding two TextViews. bind requires text_line1 and then text_line2
 * under the given root and returns them as fields, throwing with the resource name of whichever is
 * absent first.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class TwoLineTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView line1Text;

  @NonNull
  public final TextView line2Text;

  private TwoLineTextBinding(@NonNull LinearLayout rootView, @NonNull TextView line1Text,
      @NonNull TextView line2Text) {
    this.rootView = rootView;
    this.line1Text = line1Text;
    this.line2Text = line2Text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoLineTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so the exception below names the view that was not found.
      id = R.id.text_line1;
      TextView line1Text = ViewBindings.findChildViewById(rootView, id);
      if (line1Text == null) {
        break missingId;
      }

      id = R.id.text_line2;
      TextView line2Text = ViewBindings.findChildViewById(rootView, id);
      if (line2Text == null) {
        break missingId;
      }

      // Callers must pass a LinearLayout root; any other type throws ClassCastException here,
      // after both lookups have succeeded.
      return new TwoLineTextBinding((LinearLayout) rootView, line1Text, line2Text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
