package co.lorbemex.android;

/**
 * Mutable holder of one link found in a text. The code defaults to 0 and the message to null until assigned.
 */
public final class ExtractedLink {
  public int code;
  public String message;
}
