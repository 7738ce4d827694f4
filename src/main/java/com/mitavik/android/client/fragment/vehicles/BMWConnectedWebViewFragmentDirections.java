/*
 * Builds the navigation action that leads from the web view screen to the connected-vehicle
 * screen, carrying vehicleMode. The static factory calls the private constructor, which stores the
 * mode in a private map. getArguments copies it into a fresh Bundle for the navigation library,
 * and getActionId supplies the fixed resource id of the action.
 */
package com.mitavik.android.client.fragment.vehicles;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.mitavik.parkcolumbus.R;

import java.util.HashMap;

public class BMWConnectedWebViewFragmentDirections {
  @NonNull
  public static ActionBMWConnectedWebViewFragmentToBMWConnectedFragment actionBMWConnectedWebViewFragmentToBMWConnectedFragment(
      int vehicleMode) {
    // Each call creates a new action object; two actions with the same mode are equal under
    // equals.
    return new ActionBMWConnectedWebViewFragmentToBMWConnectedFragment(vehicleMode);
  }

  public static class ActionBMWConnectedWebViewFragmentToBMWConnectedFragment implements NavDirections {
    @SuppressWarnings("NotNullFieldNotInitialized")
    private final HashMap arguments = new HashMap();

    private ActionBMWConnectedWebViewFragmentToBMWConnectedFragment(int vehicleMode) {
      this.arguments.put("vehicleMode", vehicleMode);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Always true, because the only constructor stores vehicleMode; the check keeps the Bundle
      // free of keys that were never set.
      if (arguments.containsKey("vehicleMode")) {
        int vehicleMode = (int) arguments.get("vehicleMode");
        // The key name must match the one the receiving screen's arguments class reads, or its
        // fromBundle would reject the Bundle.
        __result.putInt("vehicleMode", vehicleMode);
      }
      return __result;
    }

    @SuppressWarnings("unused")
    public int getVehicleMode() {
      return (int) arguments.get("vehicleMode");
    }

    @Override
    public int getActionId() {
      return R.id.action_BMWConnectedWebViewFragment_to_BMWConnectedFragment;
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
      ActionBMWConnectedWebViewFragmentToBMWConnectedFragment that = (ActionBMWConnectedWebViewFragmentToBMWConnectedFragment) object;
      if (arguments.containsKey("vehicleMode") != that.arguments.containsKey("vehicleMode")) {
        return false;
      }
      if (getVehicleMode() != that.getVehicleMode()) {
        return false;
      }
      // getActionId returns the same constant for every instance of this class, so this comparison
      // never tells two of them apart.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + getVehicleMode();
      // For vehicleMode 1 the result is 31*(31*1+1)+actionId = 992 plus the resource id.
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public String toString() {
      return "ActionBMWConnectedWebViewFragmentToBMWConnectedFragment(actionId=" + getActionId() + "){"
          + "vehicleMode=" + getVehicleMode()
          + "}";
    }
  }
}
