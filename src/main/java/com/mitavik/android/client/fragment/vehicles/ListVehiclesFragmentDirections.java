/*
 * Builds the two navigation actions that leave the vehicle list screen: one to the web view
 * screen, carrying vehicleMode and signupUrl, and one to the add-vehicle screen, carrying
 * vehicleMode. Each static factory calls a private constructor that stores the values boxed in a
 * private map. getArguments copies them into a new Bundle under the same keys that
 * BMWConnectedWebViewFragmentArgs.fromBundle and AddVehicleFragmentArgs.fromBundle require, so a
 * Bundle built here passes their presence and null checks. getActionId gives the navigation
 * library the fixed resource id of each action, and equals and hashCode include it.
 */
package com.mitavik.android.client.fragment.vehicles;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.mitavik.parkcolumbus.R;

import java.util.HashMap;

public class ListVehiclesFragmentDirections {
  /**
   * The only way to build this action; a null signupUrl makes the constructor throw, so no action
   * with a missing URL can exist.
   */
  @NonNull
  public static ActionListVehiclesFragmentToBMWConnectedWebViewFragment2 actionListVehiclesFragmentToBMWConnectedWebViewFragment2(
      int vehicleMode, @NonNull String signupUrl) {
    return new ActionListVehiclesFragmentToBMWConnectedWebViewFragment2(vehicleMode, signupUrl);
  }

  @NonNull
  public static ActionListVehiclesFragmentToAddVehicleFragment actionListVehiclesFragmentToAddVehicleFragment(
      int vehicleMode) {
    return new ActionListVehiclesFragmentToAddVehicleFragment(vehicleMode);
  }

  public static class ActionListVehiclesFragmentToBMWConnectedWebViewFragment2 implements NavDirections {
    @SuppressWarnings("NotNullFieldNotInitialized")
    private final HashMap arguments = new HashMap();

    /**
     * vehicleMode is stored before the null check, but a throw discards the half-built object, so
     * callers never see it.
     */
    private ActionListVehiclesFragmentToBMWConnectedWebViewFragment2(int vehicleMode,
        @NonNull String signupUrl) {
      this.arguments.put("vehicleMode", vehicleMode);
      // @NonNull is only an annotation and enforces nothing at run time, so this explicit check is
      // what keeps a null URL out of the map and out of the receiving screen's Bundle.
      if (signupUrl == null) {
        throw new IllegalArgumentException("Argument \"signupUrl\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("signupUrl", signupUrl);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Returns a new Bundle on each call, so a caller that changes it does not change this
      // action's stored values.
      Bundle __result = new Bundle();
      // Always true, because the constructor stores both keys before it can return.
      if (arguments.containsKey("vehicleMode")) {
        int vehicleMode = (int) arguments.get("vehicleMode");
        __result.putInt("vehicleMode", vehicleMode);
      }
      if (arguments.containsKey("signupUrl")) {
        String signupUrl = (String) arguments.get("signupUrl");
        // Written under the key signupUrl, which the receiving arguments class reads with
        // getString and rejects if the value is null.
        __result.putString("signupUrl", signupUrl);
      }
      return __result;
    }

    @SuppressWarnings("unused")
    @NonNull
    public String getSignupUrl() {
      // Never null for an instance that was built, since the constructor refuses null.
      return (String) arguments.get("signupUrl");
    }

    @SuppressWarnings("unused")
    public int getVehicleMode() {
      return (int) arguments.get("vehicleMode");
    }

    @Override
    public int getActionId() {
      return R.id.action_list_vehicles_fragment_to_BMWConnectedWebViewFragment2;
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
      ActionListVehiclesFragmentToBMWConnectedWebViewFragment2 that = (ActionListVehiclesFragmentToBMWConnectedWebViewFragment2) object;
      if (arguments.containsKey("vehicleMode") != that.arguments.containsKey("vehicleMode")) {
        return false;
      }
      if (getVehicleMode() != that.getVehicleMode()) {
        return false;
      }
      if (arguments.containsKey("signupUrl") != that.arguments.containsKey("signupUrl")) {
        return false;
      }
      // Compares the URLs by value; the null branches cannot be reached for instances that passed
      // the constructor.
      if (getSignupUrl() != null ? !getSignupUrl().equals(that.getSignupUrl()) : that.getSignupUrl() != null) {
        return false;
      }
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
      result = 31 * result + (getSignupUrl() != null ? getSignupUrl().hashCode() : 0);
      // For vehicleMode 1 and a URL hash of h, the result is 31*(31*(31*1+1)+h)+actionId =
      // 30752+31h+actionId.
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public String toString() {
      return "ActionListVehiclesFragmentToBMWConnectedWebViewFragment2(actionId=" + getActionId() + "){"
          + "vehicleMode=" + getVehicleMode()
          + ", signupUrl=" + getSignupUrl()
          + "}";
    }
  }

  /**
   * Action to the add-vehicle screen; its Bundle holds only vehicleMode, the one key
   * AddVehicleFragmentArgs.fromBundle requires.
   */
  public static class ActionListVehiclesFragmentToAddVehicleFragment implements NavDirections {
    @SuppressWarnings("NotNullFieldNotInitialized")
    private final HashMap arguments = new HashMap();

    private ActionListVehiclesFragmentToAddVehicleFragment(int vehicleMode) {
      this.arguments.put("vehicleMode", vehicleMode);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Always true, because the constructor stores the mode; any int, including 0, is passed
      // through unchanged.
      if (arguments.containsKey("vehicleMode")) {
        int vehicleMode = (int) arguments.get("vehicleMode");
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
      return R.id.action_list_vehicles_fragment_to_addVehicleFragment;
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
      ActionListVehiclesFragmentToAddVehicleFragment that = (ActionListVehiclesFragmentToAddVehicleFragment) object;
      if (arguments.containsKey("vehicleMode") != that.arguments.containsKey("vehicleMode")) {
        return false;
      }
      if (getVehicleMode() != that.getVehicleMode()) {
        return false;
      }
      // The action id is the same constant for every instance of this class, so only vehicleMode
      // can make two of them differ.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public int hashCode() {
      int result = 1;
      // For vehicleMode 2 the result is 31*(31*1+2)+actionId = 1023 plus the resource id.
      result = 31 * result + getVehicleMode();
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public String toString() {
      return "ActionListVehiclesFragmentToAddVehicleFragment(actionId=" + getActionId() + "){"
          + "vehicleMode=" + getVehicleMode()
          + "}";
    }
  }
}
