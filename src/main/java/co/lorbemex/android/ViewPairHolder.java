/*
 * Holds two call contract views, first and second, and the constructor takes second before first.
 * A static weak reference can point to a shared instance.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class ViewPairHolder {
  public static WeakReference<ViewPairHolder> instance;

  @NonNull
  public InAppIvrCallContract second;

  @NonNull
  public InAppIvrCallContract first;

  public ViewPairHolder(@NonNull InAppIvrCallContract second, @NonNull InAppIvrCallContract first) {
    this.first = first;
    this.second = second;
  }
}
