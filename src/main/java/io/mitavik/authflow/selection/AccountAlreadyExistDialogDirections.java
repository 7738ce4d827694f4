/*
 * Builds the navigation action that opens the account-already-exists dialog and carries one
 * boolean argument. A caller gets an action from newAccountAlreadyExistAction and may call
 * setCanNavigateToSignInScreen on it. The navigation library then reads getActionId for the
 * destination and getArguments for the Bundle handed to the dialog.
 */
package io.mitavik.authflow.selection;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;


import com.mitavik.parkcolumbus.R;
import java.util.HashMap;

public class AccountAlreadyExistDialogDirections {

  @NonNull
  public static ActionToAccountAlreadyExistDialogFragment newAccountAlreadyExistAction() {
    return new ActionToAccountAlreadyExistDialogFragment();
  }

  @SuppressWarnings("unused")
  public static class ActionToAccountAlreadyExistDialogFragment implements NavDirections {
    /**
     * Holds only values the setter stored. Whether the key is present is what lets getArguments
     * tell an explicit value from the default.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances come only from newAccountAlreadyExistAction.
     */
    private ActionToAccountAlreadyExistDialogFragment() {}

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionToAccountAlreadyExistDialogFragment setCanNavigateToSignInScreen(
        boolean canNavigateToSignInScreen) {
      // The boolean is boxed into the raw map. Returning this lets the call be chained onto the
      // factory call.
      arguments.put("canNavigateToSignInScreen", canNavigateToSignInScreen);
      return this;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionToAccountAlreadyExistDialogFragment that = (ActionToAccountAlreadyExistDialogFragment) object;
      // Two actions are equal when both have the key or both lack it, their flags match, and their
      // action ids match.
      return arguments.containsKey("canNavigateToSignInScreen")
              == that.arguments.containsKey("canNavigateToSignInScreen")
          && getCanNavigateToSignInScreen() == that.getCanNavigateToSignInScreen()
          && getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Mixes the flag as 1 or 0 and then the action id with the usual multiplier 31. Equal
      // actions therefore hash alike.
      result = 31 * result + (getCanNavigateToSignInScreen() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public int getActionId() {
      return R.id.action_to_account_already_exist;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      if (arguments.containsKey("canNavigateToSignInScreen")) {
        bundle.putBoolean(
            "canNavigateToSignInScreen", (boolean) arguments.get("canNavigateToSignInScreen"));
      } else {
        // With no explicit value the dialog receives true. A caller must set false to turn the
        // flag off.
        bundle.putBoolean("canNavigateToSignInScreen", true);
      }
      return bundle;
    }

    public boolean getCanNavigateToSignInScreen() {
      return (boolean) arguments.get("canNavigateToSignInScreen");
    }

    @Override
    public String toString() {
      return "ActionToAccountAlreadyExistDialogFragment(actionId="
          + getActionId()
          + "){"
          + "canNavigateToSignInScreen="
          + getCanNavigateToSignInScreen()
          + "}";
    }
  }
}
