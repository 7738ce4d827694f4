/*
 * Holds typed references to the onboarding layout's root LinearLayout, the nested app bar binding,
 * a focus target view, the page pager, its tab strip and the next button. The inflate method
 * inflates onboarding_fragment and passes the root to bind. bind finds the five required children
 * by id in field order and wraps the app bar view in its own binding. The first child it cannot
 * find causes it to throw with that view's resource name.
 */
package io.mitavik.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.mitavik.parkcolumbus.R;
import io.mitavik.ui.databinding.AppLogoAppBarBinding;

public final class OnboardingFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppLogoAppBarBinding appbarlayout;

  @NonNull
  public final View focusTarget;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Button nextButton;

  private OnboardingFragmentBinding(@NonNull LinearLayout rootView, @NonNull AppLogoAppBarBinding appbarlayout, @NonNull View focusTarget, @NonNull ViewPager2 viewPager, @NonNull TabLayout tabLayout, @NonNull Button nextButton) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.focusTarget = focusTarget;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A non-null parent supplies layout params even though attachToRoot is false; attaching
    // happens afterwards only if requested.
    View root = inflater.inflate(R.layout.onboarding_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each missing child breaks to the shared error path, and id still holds the id that failed,
    // so the message names that child.
    missingId: {
      id = R.id.appbarlayout;
      View appbarlayoutView = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayoutView == null) {
        break missingId;
      }
      // The app bar view is found as a plain View and wrapped in its own binding, so its inner
      // views are reached through appbarlayout.
      AppLogoAppBarBinding appbarlayout = AppLogoAppBarBinding.bind(appbarlayoutView);

      id = R.id.focus_target;
      View focusTarget = ViewBindings.findChildViewById(rootView, id);
      if (focusTarget == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new OnboardingFragmentBinding((LinearLayout) rootView, appbarlayout, focusTarget, viewPager, tabLayout, nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
