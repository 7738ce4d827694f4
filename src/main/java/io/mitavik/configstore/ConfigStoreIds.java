/*
 * Holds one int id, set once by a static initializer when the class loads.
 */
package io.mitavik.configstore;

public final class ConfigStoreIds {

  public static final int configStringId;

  static {
    configStringId = 2132148227;
  }
}
