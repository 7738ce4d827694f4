/*
 * Binds the fragment_new_parking_session layout, whose root is a FrameLayout, and exposes its tab
 * layout and view pager. inflate creates the tree detached, optionally adds it to parent, then
 * calls bind. bind requires the tab layout, the pager and a registration view, in that order, and
 * throws on the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.mitavik.android.client.views.RegistrationView;
import com.mitavik.parkcolumbus.R;

public final class NewParkingSessionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * registrationViewActivity must be found for bind to succeed, yet the constructor keeps no field
   * for it.
   */
  private NewParkingSessionBinding(@NonNull FrameLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager, @NonNull RegistrationView registrationViewActivity) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewParkingSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewParkingSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation makes inflate return the FrameLayout root itself for bind; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_new_parking_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewParkingSessionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.parking_session_tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.parking_session_viewpager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.registration_view_activity;
      RegistrationView registrationViewActivity = ViewBindings.findChildViewById(rootView, id);
      if (registrationViewActivity == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with another root type throws
      // ClassCastException even when all three lookups pass.
      return new NewParkingSessionBinding((FrameLayout) rootView, tabLayout, viewPager,
          registrationViewActivity);
    }
    // For example, with the pager absent, the tab check passes and the second check breaks with id
    // set to the pager id, whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
