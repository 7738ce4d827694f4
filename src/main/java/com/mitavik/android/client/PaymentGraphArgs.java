/*
 * Reads the payment destination's arguments out of a Bundle and exposes them through typed
 * getters. fromBundle is the only way to build an instance, because the constructor is private. It
 * copies paymentMode and paymentOptions into a raw map, using 0 and null when a key is missing.
 * The getters cast values from that map, and equals, hashCode and toString use the same two values
 * with no action id.
 */
package com.mitavik.android.client;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import io.mitavik.api.shared.models.payments.PaymentOptionsResponse;

import java.io.Serializable;
import java.util.HashMap;

public class PaymentGraphArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private PaymentGraphArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PaymentGraphArgs fromBundle(@NonNull Bundle bundle) {
    PaymentGraphArgs __result = new PaymentGraphArgs();
    // Sets the class loader before any read so a stored PaymentOptionsResponse can be unmarshalled
    // from its parcel form.
    bundle.setClassLoader(PaymentGraphArgs.class.getClassLoader());
    if (bundle.containsKey("paymentMode")) {
      int paymentMode = bundle.getInt("paymentMode");
      __result.arguments.put("paymentMode", paymentMode);
    } else {
      // A missing paymentMode becomes 0, so getPaymentMode can always unbox it.
      __result.arguments.put("paymentMode", 0);
    }
    if (bundle.containsKey("paymentOptions")) {
      // Tests the declared class rather than the stored value, so the type alone decides which
      // branch runs.
      if (Parcelable.class.isAssignableFrom(PaymentOptionsResponse.class) || Serializable.class.isAssignableFrom(PaymentOptionsResponse.class)) {
        // A value of another type stored under this key fails here with ClassCastException.
        PaymentOptionsResponse paymentOptions = (PaymentOptionsResponse) bundle.get("paymentOptions");
        __result.arguments.put("paymentOptions", paymentOptions);
      } else {
        throw new UnsupportedOperationException(PaymentOptionsResponse.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Null is stored explicitly, so the key is always present and every instance built here has
      // matching presence in equals.
      __result.arguments.put("paymentOptions", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getPaymentMode() {
    return (int) arguments.get("paymentMode");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public PaymentOptionsResponse getPaymentOptions() {
    return (PaymentOptionsResponse) arguments.get("paymentOptions");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    PaymentGraphArgs that = (PaymentGraphArgs) object;
    if (arguments.containsKey("paymentMode") != that.arguments.containsKey("paymentMode")) {
      return false;
    }
    if (getPaymentMode() != that.getPaymentMode()) {
      return false;
    }
    if (arguments.containsKey("paymentOptions") != that.arguments.containsKey("paymentOptions")) {
      return false;
    }
    if (getPaymentOptions() != null ? !getPaymentOptions().equals(that.getPaymentOptions()) : that.getPaymentOptions() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: paymentMode 2 with null options gives 31*1+2 = 33, then 33*31+0 = 1023.
    result = 31 * result + getPaymentMode();
    result = 31 * result + (getPaymentOptions() != null ? getPaymentOptions().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PaymentGraphArgs{"
        + "paymentMode=" + getPaymentMode()
        + ", paymentOptions=" + getPaymentOptions()
        + "}";
  }
}
