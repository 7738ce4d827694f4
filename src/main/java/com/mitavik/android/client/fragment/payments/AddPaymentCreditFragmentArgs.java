/*
 * Carries the two navigation arguments of the credit-card screen, a nullable cardStatus string and
 * an int paymentMode, in a private map whose keys match those used in Bundle and SavedStateHandle.
 * An instance can only come from fromBundle, fromSavedStateHandle or Builder.build, and each of
 * these puts both keys into the map, so the getters can always unbox paymentMode. toBundle and
 * toSavedStateHandle write the same keys back, so whatever fromBundle reads survives a round trip.
 * Builder either copies an existing instance or starts from explicit values, and build hands its
 * map to the private copying constructor.
 */
package com.mitavik.android.client.fragment.payments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AddPaymentCreditFragmentArgs implements NavArgs {
  /**
   * Values are a String or an Integer. A key mapped to null still counts as present in the
   * containsKey checks, which is different from an absent key.
   */
  private final HashMap arguments = new HashMap();

  private AddPaymentCreditFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private AddPaymentCreditFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so calling Builder setters after build does not change an
    // instance that was already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AddPaymentCreditFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AddPaymentCreditFragmentArgs __result = new AddPaymentCreditFragmentArgs();
    // Sets the class loader before any read, because a Bundle unparcels its contents lazily on
    // first access.
    bundle.setClassLoader(AddPaymentCreditFragmentArgs.class.getClassLoader());
    // Neither argument has a default, so a missing key throws. A present key holding a null string
    // is accepted and stored as null.
    if (bundle.containsKey("cardStatus")) {
      String cardStatus;
      cardStatus = bundle.getString("cardStatus");
      __result.arguments.put("cardStatus", cardStatus);
    } else {
      throw new IllegalArgumentException("Required argument \"cardStatus\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("paymentMode")) {
      int paymentMode;
      // Bundle.getInt returns 0 when the key holds something other than an int.
      paymentMode = bundle.getInt("paymentMode");
      __result.arguments.put("paymentMode", paymentMode);
    } else {
      throw new IllegalArgumentException("Required argument \"paymentMode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AddPaymentCreditFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AddPaymentCreditFragmentArgs __result = new AddPaymentCreditFragmentArgs();
    if (savedStateHandle.contains("cardStatus")) {
      String cardStatus;
      cardStatus = savedStateHandle.get("cardStatus");
      __result.arguments.put("cardStatus", cardStatus);
    } else {
      throw new IllegalArgumentException("Required argument \"cardStatus\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("paymentMode")) {
      int paymentMode;
      // SavedStateHandle.get is untyped, so the value is cast through Integer, and a value of
      // another type throws ClassCastException here.
      paymentMode = (Integer) savedStateHandle.get("paymentMode");
      __result.arguments.put("paymentMode", paymentMode);
    } else {
      throw new IllegalArgumentException("Required argument \"paymentMode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getCardStatus() {
    return (String) arguments.get("cardStatus");
  }

  @SuppressWarnings("unchecked")
  public int getPaymentMode() {
    // The unboxing never sees null, because every way of creating an instance stores paymentMode.
    return (int) arguments.get("paymentMode");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes only the keys present in the map, using the same names and types that fromBundle
    // reads.
    if (arguments.containsKey("cardStatus")) {
      String cardStatus = (String) arguments.get("cardStatus");
      __result.putString("cardStatus", cardStatus);
    }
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
    if (arguments.containsKey("cardStatus")) {
      String cardStatus = (String) arguments.get("cardStatus");
      __result.set("cardStatus", cardStatus);
    }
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
    AddPaymentCreditFragmentArgs that = (AddPaymentCreditFragmentArgs) object;
    // If a key is present on one side only, the objects are unequal, even when the other side's
    // lookup would also return null.
    if (arguments.containsKey("cardStatus") != that.arguments.containsKey("cardStatus")) {
      return false;
    }
    // The string comparison handles null, so two null statuses count as equal.
    if (getCardStatus() != null ? !getCardStatus().equals(that.getCardStatus()) : that.getCardStatus() != null) {
      return false;
    }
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
    // Example: cardStatus null and paymentMode 2 give 31 * 1 + 0 = 31, then 31 * 31 + 2 = 963.
    result = 31 * result + (getCardStatus() != null ? getCardStatus().hashCode() : 0);
    result = 31 * result + getPaymentMode();
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "AddPaymentCreditFragmentArgs{"
        + "cardStatus=" + getCardStatus()
        + ", paymentMode=" + getPaymentMode()
        + "}";
  }

  /**
   * Mutable builder. It keeps its own map, separate from the instance it copies and from any
   * instance it builds.
   */
  public static final class Builder {

    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull AddPaymentCreditFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@Nullable String cardStatus, int paymentMode) {
      // Stores both keys, so an instance built from this constructor passes every getter and
      // survives toBundle followed by fromBundle.
      this.arguments.put("cardStatus", cardStatus);
      this.arguments.put("paymentMode", paymentMode);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public AddPaymentCreditFragmentArgs build() {
      AddPaymentCreditFragmentArgs result = new AddPaymentCreditFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setCardStatus(@Nullable String cardStatus) {
      this.arguments.put("cardStatus", cardStatus);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setPaymentMode(int paymentMode) {
      this.arguments.put("paymentMode", paymentMode);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getCardStatus() {
      return (String) arguments.get("cardStatus");
    }

    @SuppressWarnings("unchecked")
    public int getPaymentMode() {
      return (int) arguments.get("paymentMode");
    }
  }
}
