/*
 * Maps reason codes 1 and 2 to an upper-case label or a lower-case key. Any other code throws a
 * NullPointerException, because that is what throw null raises.
 */
package co.lorbemex.android;

public final class ReasonNames {
  public static String getReasonLabel(int reason) {
    switch (reason) {
      case 1:
        return "OVER_CAPACITY";
      case 2:
        return "AFTER_HOURS";
      default:
        throw null;
    }
  }

  public static String getReasonKey(int reason) {
    switch (reason) {
      case 1:
        return "over_capacity";
      case 2:
        return "after_hours";
      default:
        throw null;
    }
  }
}
