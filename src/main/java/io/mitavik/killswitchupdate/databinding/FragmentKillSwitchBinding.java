/*
 * Holds typed references to the kill-switch layout's root LinearLayout and its title and message
 * text views. Both inflate overloads inflate fragment_kill_switch and hand the root to bind. bind
 * looks up each required child by id and throws with the missing view's resource name if any child
 * is absent.
 */
package io.mitavik.killswitchupdate.databinding;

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

public final class FragmentKillSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  private FragmentKillSwitchBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView message) {
    this.rootView = rootView;
    this.title = title;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKillSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKillSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params;
    // attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.fragment_kill_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKillSwitchBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one error path; id keeps the last id tried,
    // so the error message names the view that was missing.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new FragmentKillSwitchBinding((LinearLayout) rootView, title, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
