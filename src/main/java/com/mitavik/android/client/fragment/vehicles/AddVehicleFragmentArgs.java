/*
 * Reads the single required vehicleMode argument of the add-vehicle screen from a Bundle, storing
 * it boxed in a private map that the getter unboxes. The constructor is private, so fromBundle is
 * the only entry point; equals, hashCode and toString all go through the same stored value.
 */
package com.mitavik.android.client.fragment.vehicles;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AddVehicleFragmentArgs implements NavArgs {
  @SuppressWarnings("NotNullFieldNotInitialized")
  private final HashMap arguments = new HashMap();

  private AddVehicleFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("FieldCanBeLocal")
  public static AddVehicleFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AddVehicleFragmentArgs __result = new AddVehicleFragmentArgs();
    bundle.setClassLoader(AddVehicleFragmentArgs.class.getClassLoader());
    // The key must exist even though getInt would return 0 for a missing key; checking containsKey
    // turns an absent argument into an exception instead of a silent 0.
    if (bundle.containsKey("vehicleMode")) {
      int vehicleMode;
      vehicleMode = bundle.getInt("vehicleMode");
      __result.arguments.put("vehicleMode", vehicleMode);
    } else {
      throw new IllegalArgumentException("Required argument \"vehicleMode\" is missing and does not have an android:defaultValue");
    }
    return __result;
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
    AddVehicleFragmentArgs that = (AddVehicleFragmentArgs) object;
    if (arguments.containsKey("vehicleMode") != that.arguments.containsKey("vehicleMode")) {
      return false;
    }
    if (getVehicleMode() != that.getVehicleMode()) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public int hashCode() {
    int result = 1;
    // For vehicleMode 2 the hash is 31*1+2 = 33, so equal modes always hash equally.
    result = 31 * result + getVehicleMode();
    return result;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public String toString() {
    return "AddVehicleFragmentArgs{"
        + "vehicleMode=" + getVehicleMode()
        + "}";
  }
}
