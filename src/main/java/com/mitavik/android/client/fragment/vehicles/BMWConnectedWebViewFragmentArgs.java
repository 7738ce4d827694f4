/*
 * Reads the vehicleMode and signupUrl arguments of the web view screen from a Bundle and keeps
 * them boxed in a private map. fromBundle is the only way to build an instance, and it rejects a
 * missing key and a null signupUrl. This means the getters, equals and hashCode always find both
 * values present.
 */
package com.mitavik.android.client.fragment.vehicles;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class BMWConnectedWebViewFragmentArgs implements NavArgs {
  @SuppressWarnings("NotNullFieldNotInitialized")
  private final HashMap arguments = new HashMap();

  private BMWConnectedWebViewFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("FieldCanBeLocal")
  public static BMWConnectedWebViewFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BMWConnectedWebViewFragmentArgs __result = new BMWConnectedWebViewFragmentArgs();
    bundle.setClassLoader(BMWConnectedWebViewFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("vehicleMode")) {
      int vehicleMode;
      vehicleMode = bundle.getInt("vehicleMode");
      __result.arguments.put("vehicleMode", vehicleMode);
    } else {
      throw new IllegalArgumentException("Required argument \"vehicleMode\" is missing and does not have an android:defaultValue");
    }
    // A present key is not enough here: a Bundle can hold the key mapped to null, which the next
    // check rejects separately with its own message.
    if (bundle.containsKey("signupUrl")) {
      String signupUrl;
      signupUrl = bundle.getString("signupUrl");
      if (signupUrl == null) {
        throw new IllegalArgumentException("Argument \"signupUrl\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("signupUrl", signupUrl);
    } else {
      throw new IllegalArgumentException("Required argument \"signupUrl\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unused")
  @NonNull
  public String getSignupUrl() {
    // Never returns null for an object built by fromBundle, since a null signupUrl is refused
    // before it is stored.
    return (String) arguments.get("signupUrl");
  }

  @SuppressWarnings("unused")
  public int getVehicleMode() {
    return (int) arguments.get("vehicleMode");
  }

  @SuppressWarnings("RedundantIfStatement")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    BMWConnectedWebViewFragmentArgs that = (BMWConnectedWebViewFragmentArgs) object;
    if (arguments.containsKey("vehicleMode") != that.arguments.containsKey("vehicleMode")) {
      return false;
    }
    if (getVehicleMode() != that.getVehicleMode()) {
      return false;
    }
    if (arguments.containsKey("signupUrl") != that.arguments.containsKey("signupUrl")) {
      return false;
    }
    // Null-tolerant comparison of the strings by value; with fromBundle as the only builder, the
    // null branches are not reached.
    if (getSignupUrl() != null ? !getSignupUrl().equals(that.getSignupUrl()) : that.getSignupUrl() != null) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + getVehicleMode();
    // For vehicleMode 1 and a URL whose hashCode is h, the result is 31*(31*1+1)+h = 992+h.
    result = 31 * result + (getSignupUrl() != null ? getSignupUrl().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public String toString() {
    return "BMWConnectedWebViewFragmentArgs{"
        + "vehicleMode=" + getVehicleMode()
        + ", signupUrl=" + getSignupUrl()
        + "}";
  }
}
