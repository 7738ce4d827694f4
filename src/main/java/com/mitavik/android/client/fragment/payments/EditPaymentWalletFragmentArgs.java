/*
 * Holds the single int reloadAmount navigation argument of the edit-wallet destination in a
 * private map. The argument is read from a Bundle or a SavedStateHandle and written back under the
 * same key. Every creation path, fromBundle, fromSavedStateHandle and Builder.build, stores
 * reloadAmount, so the getter, equals, hashCode and toString can always unbox it. Builder copies
 * an existing instance or starts from a given amount, and build copies its map into a new
 * instance.
 */
package com.mitavik.android.client.fragment.payments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class EditPaymentWalletFragmentArgs implements NavArgs {
  /**
   * Holds at most the one Integer entry, keyed "reloadAmount". No range check is made, so zero and
   * negative amounts pass through unchanged.
   */
  private final HashMap arguments = new HashMap();

  private EditPaymentWalletFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private EditPaymentWalletFragmentArgs(HashMap argumentsMap) {
    // putAll copies the builder's entries, so changing the builder afterwards leaves this instance
    // as built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static EditPaymentWalletFragmentArgs fromBundle(@NonNull Bundle bundle) {
    EditPaymentWalletFragmentArgs __result = new EditPaymentWalletFragmentArgs();
    // The class loader is set before reading, because Bundle unparcels lazily on first access.
    bundle.setClassLoader(EditPaymentWalletFragmentArgs.class.getClassLoader());
    // There is no default for the amount, so a bundle without the key throws
    // IllegalArgumentException.
    if (bundle.containsKey("reloadAmount")) {
      int reloadAmount;
      // Bundle.getInt returns 0 if the key holds a non-int value.
      reloadAmount = bundle.getInt("reloadAmount");
      __result.arguments.put("reloadAmount", reloadAmount);
    } else {
      throw new IllegalArgumentException("Required argument \"reloadAmount\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static EditPaymentWalletFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    EditPaymentWalletFragmentArgs __result = new EditPaymentWalletFragmentArgs();
    if (savedStateHandle.contains("reloadAmount")) {
      int reloadAmount;
      // The untyped value is cast through Integer, and a value of another type throws
      // ClassCastException.
      reloadAmount = (Integer) savedStateHandle.get("reloadAmount");
      __result.arguments.put("reloadAmount", reloadAmount);
    } else {
      throw new IllegalArgumentException("Required argument \"reloadAmount\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getReloadAmount() {
    return (int) arguments.get("reloadAmount");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Uses the key and type that fromBundle reads, so the argument survives a round trip.
    if (arguments.containsKey("reloadAmount")) {
      int reloadAmount = (int) arguments.get("reloadAmount");
      __result.putInt("reloadAmount", reloadAmount);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("reloadAmount")) {
      int reloadAmount = (int) arguments.get("reloadAmount");
      __result.set("reloadAmount", reloadAmount);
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
    EditPaymentWalletFragmentArgs that = (EditPaymentWalletFragmentArgs) object;
    // A key present on one side only makes the objects unequal before the amounts are compared.
    if (arguments.containsKey("reloadAmount") != that.arguments.containsKey("reloadAmount")) {
      return false;
    }
    if (getReloadAmount() != that.getReloadAmount()) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Example: reloadAmount 500 gives 31 * 1 + 500 = 531.
    result = 31 * result + getReloadAmount();
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "EditPaymentWalletFragmentArgs{"
        + "reloadAmount=" + getReloadAmount()
        + "}";
  }

  /**
   * Mutable builder with its own map. setReloadAmount returns the builder for chaining.
   */
  public static final class Builder {

    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull EditPaymentWalletFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(int reloadAmount) {
      // Stores the amount up front, so an instance built from here never fails in getReloadAmount.
      this.arguments.put("reloadAmount", reloadAmount);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public EditPaymentWalletFragmentArgs build() {
      EditPaymentWalletFragmentArgs result = new EditPaymentWalletFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setReloadAmount(int reloadAmount) {
      this.arguments.put("reloadAmount", reloadAmount);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getReloadAmount() {
      return (int) arguments.get("reloadAmount");
    }
  }
}
