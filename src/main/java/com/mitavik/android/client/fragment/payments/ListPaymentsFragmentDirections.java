/*
 * Static factories that produce the navigation actions leaving the payments list. The two global
 * actions are delegated to GlobalNavActions. The actions without arguments are plain
 * ActionOnlyNavDirections built from an action resource ID. The four actions with arguments are
 * nested NavDirections classes that keep their arguments in a private map. Each of these exposes
 * its action ID, emits its map through getArguments, and offers setters that return the action for
 * chaining. The argument keys and types match those read by the destination argument classes, so
 * AddPaymentCreditFragmentArgs, AddPaymentWalletFragmentArgs and EditPaymentWalletFragmentArgs can
 * rebuild the values with fromBundle.
 */
package com.mitavik.android.client.fragment.payments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.GlobalNavActions;
import com.mitavik.parkcolumbus.R;

import java.util.HashMap;

public class ListPaymentsFragmentDirections {
  /**
   * Private constructor. The class only serves its static factories.
   */
  private ListPaymentsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalFireMissilesDialogFragment2() {
    // Returns whatever the shared GlobalNavActions factory builds, so this list screen and other
    // screens use one definition of the action.
    return GlobalNavActions.actionGlobalFireMissilesDialogFragment2();
  }

  @NonNull
  public static NavDirections actionPaymentGraphPop() {
    return GlobalNavActions.actionPaymentGraphPop();
  }

  @NonNull
  public static NavDirections actionPaymentsFragmentToEditGooglePayFragment() {
    // ActionOnlyNavDirections carries only the action ID, with an empty argument bundle.
    return new ActionOnlyNavDirections(R.id.action_paymentsFragment_to_editGooglePayFragment);
  }

  @NonNull
  public static ActionPaymentsToPayPalWebView actionPaymentsToPayPalWebView(int paymentMode) {
    // The returned object keeps paymentMode until navigation asks for getArguments, and
    // setPaymentMode can still change it before then.
    return new ActionPaymentsToPayPalWebView(paymentMode);
  }

  @NonNull
  public static ActionPaymentsToAddPaymentCredit actionPaymentsToAddPaymentCredit(
      @Nullable String cardStatus, int paymentMode) {
    // cardStatus may be null. It is still sent as a present key, which
    // AddPaymentCreditFragmentArgs.fromBundle accepts.
    return new ActionPaymentsToAddPaymentCredit(cardStatus, paymentMode);
  }

  @NonNull
  public static NavDirections actionPaymentsToDeletePayment() {
    // Carries no arguments, only the action resource ID.
    return new ActionOnlyNavDirections(R.id.action_payments_to_deletePayment);
  }

  @NonNull
  public static ActionPaymentsToEditPaymentWalletFragment actionPaymentsToEditPaymentWalletFragment(
      int reloadAmount) {
    // The amount is passed unchecked and becomes the value that
    // EditPaymentWalletFragmentArgs.getReloadAmount returns on the destination.
    return new ActionPaymentsToEditPaymentWalletFragment(reloadAmount);
  }

  @NonNull
  public static ActionPaymentsToAddPaymentWallet actionPaymentsToAddPaymentWallet(int paymentMode) {
    // The paymentMode given here is what AddPaymentWalletFragmentArgs.fromBundle reads on arrival.
    return new ActionPaymentsToAddPaymentWallet(paymentMode);
  }

  /**
   * Action to the PayPal web view. Its one int argument is kept in a map until the navigator calls
   * getArguments.
   */
  public static class ActionPaymentsToPayPalWebView implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionPaymentsToPayPalWebView(int paymentMode) {
      // The constructor is private and always stores the key, so getPaymentMode and getArguments
      // always find it.
      this.arguments.put("paymentMode", paymentMode);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionPaymentsToPayPalWebView setPaymentMode(int paymentMode) {
      // Overwrites the stored value and returns this, so the setter can be chained on the factory
      // result.
      this.arguments.put("paymentMode", paymentMode);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a fresh Bundle on every call, so changing the returned bundle does not change the
      // action.
      Bundle __result = new Bundle();
      if (arguments.containsKey("paymentMode")) {
        int paymentMode = (int) arguments.get("paymentMode");
        __result.putInt("paymentMode", paymentMode);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The navigator uses this resource ID to choose the destination.
      return R.id.action_payments_to_payPalWebView;
    }

    @SuppressWarnings("unchecked")
    public int getPaymentMode() {
      return (int) arguments.get("paymentMode");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPaymentsToPayPalWebView that = (ActionPaymentsToPayPalWebView) object;
      if (arguments.containsKey("paymentMode") != that.arguments.containsKey("paymentMode")) {
        return false;
      }
      if (getPaymentMode() != that.getPaymentMode()) {
        return false;
      }
      // The action ID is also compared. For this class it is a fixed resource constant, so
      // equality depends on the argument in practice.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: paymentMode 1 gives 31 * 1 + 1 = 32, then 32 * 31 + actionId = 992 + actionId.
      result = 31 * result + getPaymentMode();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPaymentsToPayPalWebView(actionId=" + getActionId() + "){"
          + "paymentMode=" + getPaymentMode()
          + "}";
    }
  }

  /**
   * Action to the add-credit screen. It carries a nullable cardStatus and an int paymentMode under
   * the keys that AddPaymentCreditFragmentArgs reads.
   */
  public static class ActionPaymentsToAddPaymentCredit implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionPaymentsToAddPaymentCredit(@Nullable String cardStatus, int paymentMode) {
      // Both keys are stored even when cardStatus is null, so the destination's required-argument
      // check passes.
      this.arguments.put("cardStatus", cardStatus);
      this.arguments.put("paymentMode", paymentMode);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionPaymentsToAddPaymentCredit setCardStatus(@Nullable String cardStatus) {
      this.arguments.put("cardStatus", cardStatus);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionPaymentsToAddPaymentCredit setPaymentMode(int paymentMode) {
      this.arguments.put("paymentMode", paymentMode);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("cardStatus")) {
        String cardStatus = (String) arguments.get("cardStatus");
        // A null cardStatus is written with putString as a present key holding null, and
        // fromBundle on the destination stores that null.
        __result.putString("cardStatus", cardStatus);
      }
      if (arguments.containsKey("paymentMode")) {
        int paymentMode = (int) arguments.get("paymentMode");
        __result.putInt("paymentMode", paymentMode);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_payments_to_addPaymentCredit;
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPaymentsToAddPaymentCredit that = (ActionPaymentsToAddPaymentCredit) object;
      if (arguments.containsKey("cardStatus") != that.arguments.containsKey("cardStatus")) {
        return false;
      }
      // The string comparison handles null, so two null statuses are equal.
      if (getCardStatus() != null ? !getCardStatus().equals(that.getCardStatus()) : that.getCardStatus() != null) {
        return false;
      }
      if (arguments.containsKey("paymentMode") != that.arguments.containsKey("paymentMode")) {
        return false;
      }
      if (getPaymentMode() != that.getPaymentMode()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: cardStatus null and paymentMode 2 give 31 and then 963, and the final step is 963
      // * 31 + actionId.
      result = 31 * result + (getCardStatus() != null ? getCardStatus().hashCode() : 0);
      result = 31 * result + getPaymentMode();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPaymentsToAddPaymentCredit(actionId=" + getActionId() + "){"
          + "cardStatus=" + getCardStatus()
          + ", paymentMode=" + getPaymentMode()
          + "}";
    }
  }

  /**
   * Action to the edit-wallet screen. Its one int argument, reloadAmount, is read by
   * EditPaymentWalletFragmentArgs.
   */
  public static class ActionPaymentsToEditPaymentWalletFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionPaymentsToEditPaymentWalletFragment(int reloadAmount) {
      // Always stores the key, so getReloadAmount can always unbox it.
      this.arguments.put("reloadAmount", reloadAmount);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionPaymentsToEditPaymentWalletFragment setReloadAmount(int reloadAmount) {
      this.arguments.put("reloadAmount", reloadAmount);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("reloadAmount")) {
        int reloadAmount = (int) arguments.get("reloadAmount");
        // The key name must stay "reloadAmount", or EditPaymentWalletFragmentArgs.fromBundle
        // throws for the missing argument.
        __result.putInt("reloadAmount", reloadAmount);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_payments_to_editPaymentWalletFragment;
    }

    @SuppressWarnings("unchecked")
    public int getReloadAmount() {
      return (int) arguments.get("reloadAmount");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPaymentsToEditPaymentWalletFragment that = (ActionPaymentsToEditPaymentWalletFragment) object;
      if (arguments.containsKey("reloadAmount") != that.arguments.containsKey("reloadAmount")) {
        return false;
      }
      // Amounts are compared as ints, after both sides are known to hold the key.
      if (getReloadAmount() != that.getReloadAmount()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: reloadAmount 500 gives 31 + 500 = 531, then 531 * 31 + actionId.
      result = 31 * result + getReloadAmount();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPaymentsToEditPaymentWalletFragment(actionId=" + getActionId() + "){"
          + "reloadAmount=" + getReloadAmount()
          + "}";
    }
  }

  /**
   * Action to the add-wallet screen. Its one int argument, paymentMode, is read by
   * AddPaymentWalletFragmentArgs.
   */
  public static class ActionPaymentsToAddPaymentWallet implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionPaymentsToAddPaymentWallet(int paymentMode) {
      // Always stores the key, so getArguments always emits it and the destination's required
      // check passes.
      this.arguments.put("paymentMode", paymentMode);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionPaymentsToAddPaymentWallet setPaymentMode(int paymentMode) {
      this.arguments.put("paymentMode", paymentMode);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("paymentMode")) {
        // Uses the key and type that AddPaymentWalletFragmentArgs.fromBundle expects.
        int paymentMode = (int) arguments.get("paymentMode");
        __result.putInt("paymentMode", paymentMode);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_payments_to_addPaymentWallet;
    }

    @SuppressWarnings("unchecked")
    public int getPaymentMode() {
      return (int) arguments.get("paymentMode");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPaymentsToAddPaymentWallet that = (ActionPaymentsToAddPaymentWallet) object;
      if (arguments.containsKey("paymentMode") != that.arguments.containsKey("paymentMode")) {
        return false;
      }
      if (getPaymentMode() != that.getPaymentMode()) {
        return false;
      }
      // The action ID is compared as well, so an action with the same paymentMode but a different
      // class still fails the earlier class check.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: paymentMode 0 gives 31 * 1 + 0 = 31, then 31 * 31 + actionId = 961 + actionId.
      result = 31 * result + getPaymentMode();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action ID before the arguments, which tells apart actions whose arguments look
      // alike.
      return "ActionPaymentsToAddPaymentWallet(actionId=" + getActionId() + "){"
          + "paymentMode=" + getPaymentMode()
          + "}";
    }
  }
}
