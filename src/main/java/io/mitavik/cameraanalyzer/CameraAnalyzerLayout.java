/*
 * Holds one layout id, assigned by a static initializer when the class loads.
 */
package io.mitavik.cameraanalyzer;

public final class CameraAnalyzerLayout {

  public static final int cameraLayoutId;

  static {
    cameraLayoutId = 2131492894;
  }
}
