/*
 * Holds the single int paymentMode navigation argument of the add-wallet destination in a private
 * map. The argument can be read from a Bundle or a SavedStateHandle and written back under the
 * same key. Instances come only from the two static readers or from Builder.build, and each of
 * these stores paymentMode, so getPaymentMode can always unbox it. Builder copies an existing
 * instance or starts from an explicit value, and build copies its map into a new instance.
 */
package com.mitavik.android.client.fragment.payments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AddPaymentWalletFragmentArgs implements NavArgs {
  /**
   * Holds at most the one Integer entry, keyed "paymentMode".
   */
  private final HashMap arguments = new HashMap();

  private AddPaymentWalletFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private AddPaymentWalletFragmentArgs(HashMap argumentsMap) {
    // putAll copies the builder's entries, so later Builder setters leave the built instance
    // unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AddPaymentWalletFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AddPaymentWalletFragmentArgs __result = new AddPaymentWalletFragmentArgs();
    // Must run before the first read, because Bundle contents are unparcelled lazily.
    bundle.setClassLoader(AddPaymentWalletFragmentArgs.class.getClassLoader());
    // The argument has no default, so a bundle without the key throws IllegalArgumentException.
    if (bundle.containsKey("paymentMode")) {
      int paymentMode;
      // Bundle.getInt yields 0 if the key maps to a non-int value.
      paymentMode = bundle.getInt("paymentMode");
      __result.arguments.put("paymentMode", paymentMode);
    } else {
      throw new IllegalArgumentException("Required argument \"paymentMode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AddPaymentWalletFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AddPaymentWalletFragmentArgs __result = new AddPaymentWalletFragmentArgs();
    if (savedStateHandle.contains("paymentMode")) {
      int paymentMode;
      // The untyped SavedStateHandle value is cast through Integer, and a value of another type
      // throws ClassCastException.
      paymentMode = (Integer) savedStateHandle.get("paymentMode");
      __result.arguments.put("paymentMode", paymentMode);
    } else {
      throw new IllegalArgumentException("Required argument \"paymentMode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getPaymentMode() {
    return (int) arguments.get("paymentMode");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes the same key and type that fromBundle reads, so the two methods round-trip.
    if (arguments.containsKey("paymentMode")) {
      int paymentMode = (int) arguments.get("paymentMode");
      __result.putInt("paymentMode", paymentMode);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("paymentMode")) {
      int paymentMode = (int) arguments.get("paymentMode");
      __result.set("paymentMode", paymentMode);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AddPaymentWalletFragmentArgs that = (AddPaymentWalletFragmentArgs) object;
    // Key presence is compared before the values, so the value comparison only runs when both
    // sides hold the same key.
    if (arguments.containsKey("paymentMode") != that.arguments.containsKey("paymentMode")) {
      return false;
    }
    if (getPaymentMode() != that.getPaymentMode()) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Example: paymentMode 3 gives 31 * 1 + 3 = 34.
    result = 31 * result + getPaymentMode();
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "AddPaymentWalletFragmentArgs{"
        + "paymentMode=" + getPaymentMode()
        + "}";
  }

  /**
   * Mutable builder with its own map. Each setter returns the builder, so calls can be chained
   * before build.
   */
  public static final class Builder {

    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull AddPaymentWalletFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(int paymentMode) {
      // Stores the key up front, so an instance built from here never fails in getPaymentMode.
      this.arguments.put("paymentMode", paymentMode);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public AddPaymentWalletFragmentArgs build() {
      AddPaymentWalletFragmentArgs result = new AddPaymentWalletFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setPaymentMode(int paymentMode) {
      this.arguments.put("paymentMode", paymentMode);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getPaymentMode() {
      return (int) arguments.get("paymentMode");
    }
  }
}
