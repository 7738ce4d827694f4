package co.lorbemex.android;

/**
 * Mutable error holder. The code defaults to 0 and the message to null until assigned.
 */
public final class ErrorInfo2 {
  public int code;
  public String message;
}
