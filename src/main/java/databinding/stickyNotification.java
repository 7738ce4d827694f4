/*
 * Binds sticky_notification, whose LinearLayout root holds three value and unit TextView pairs.
 * inflate hands the unattached root to bind. bind looks up all six texts in order, first to third,
 * and fails on the first missing one. timeContainer is the root itself, not a separate child.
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

/**
 * Binding of sticky_notification, the three value/unit slots of ActiveSessionTime. The root is
 * the time container.
 */
public final class stickyNotification implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set from the root in the constructor, so it is the same object getRoot returns. The
   * constructor takes no parameter for it.
   */
  @NonNull
  public final LinearLayout timeContainer;

  /**
   * The slots come in value and unit pairs: first, second and third. Each pair is two separate
   * TextViews, so a value and its unit are set independently.
   */
  @NonNull
  public final TextView firstValue;

  @NonNull
  public final TextView firstUnit;

  @NonNull
  public final TextView secondValue;

  @NonNull
  public final TextView secondUnit;

  @NonNull
  public final TextView thirdValue;

  @NonNull
  public final TextView thirdUnit;

  private stickyNotification(@NonNull LinearLayout rootView, @NonNull TextView firstValue,
      @NonNull TextView firstUnit, @NonNull TextView secondValue, @NonNull TextView secondUnit,
      @NonNull TextView thirdValue, @NonNull TextView thirdUnit) {
    this.rootView = rootView;
    // Aliases the root rather than looking up a child, which is why bind has no lookup for a time
    // container id.
    this.timeContainer = rootView;
    this.firstValue = firstValue;
    this.firstUnit = firstUnit;
    this.secondValue = secondValue;
    this.secondUnit = secondUnit;
    this.thirdValue = thirdValue;
    this.thirdUnit = thirdUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static stickyNotification inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the layout root; attachToParent true then adds it by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.sticky_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static stickyNotification bind(@NonNull View rootView) {
    int id;
    // Order is first_value, first_unit, second_value, second_unit, third_value, third_unit. If
    // second_unit and third_value are both absent, second_unit is reported.
    missingId: {
      id = R.id.first_value;
      TextView firstValue = ViewBindings.findChildViewById(rootView, id);
      if (firstValue == null) {
        break missingId;
      }
      id = R.id.first_unit;
      TextView firstUnit = ViewBindings.findChildViewById(rootView, id);
      if (firstUnit == null) {
        break missingId;
      }
      id = R.id.second_value;
      TextView secondValue = ViewBindings.findChildViewById(rootView, id);
      if (secondValue == null) {
        break missingId;
      }
      id = R.id.second_unit;
      TextView secondUnit = ViewBindings.findChildViewById(rootView, id);
      if (secondUnit == null) {
        break missingId;
      }
      id = R.id.third_value;
      TextView thirdValue = ViewBindings.findChildViewById(rootView, id);
      if (thirdValue == null) {
        break missingId;
      }
      id = R.id.third_unit;
      TextView thirdUnit = ViewBindings.findChildViewById(rootView, id);
      if (thirdUnit == null) {
        break missingId;
      }
      // Reached only when all six texts were found; the root must be a LinearLayout for this cast.
      return new stickyNotification((LinearLayout) rootView, firstValue, firstUnit, secondValue,
          secondUnit, thirdValue, thirdUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
