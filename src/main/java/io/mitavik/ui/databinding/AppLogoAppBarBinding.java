/*
 * A view binding for the app_logo_app_bar layout. inflate builds the view tree and passes its root
 * to bind. bind finds the logo text view by id and wraps it together with the root app bar, and
 * throws if the child is absent.
 */
package io.mitavik.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.mitavik.parkcolumbus.R;

public final class AppLogoAppBarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final TextView appLogoTextview;

  private AppLogoAppBarBinding(@NonNull AppBarLayout rootView, @NonNull TextView appLogoTextview) {
    this.rootView = rootView;
    this.appLogoTextview = appLogoTextview;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppLogoAppBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching and adds the root itself afterwards, so the binding holds the
    // inflated root, not the parent. attachToParent = true needs a non-null parent.
    View root = inflater.inflate(R.layout.app_logo_app_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppLogoAppBarBinding bind(@NonNull View rootView) {
    int id;
    // If a required view is missing, the code breaks out of this labelled block. The code after it
    // turns the id into its resource name for the exception message.
    missingId: {
      id = R.id.app_logo_textview;
      TextView appLogoTextview = ViewBindings.findChildViewById(rootView, id);
      if (appLogoTextview == null) {
        break missingId;
      }

      // The cast requires the layout's root to be an AppBarLayout; any other view type throws
      // ClassCastException.
      return new AppLogoAppBarBinding((AppBarLayout) rootView, appLogoTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
