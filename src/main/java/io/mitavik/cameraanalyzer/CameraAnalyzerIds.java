/*
 * Exposes three Android view ids as constants assigned once in a static initializer. Because they
 * are not set at their declarations, other classes read them at run time instead of inlining them.
 */
package io.mitavik.cameraanalyzer;

import androidx.annotation.IdRes;

public final class CameraAnalyzerIds {

  @IdRes public static final int viewIdCameraPreview;

  @IdRes public static final int viewIdScanFrame;

  @IdRes public static final int viewIdCaptureButton;

  static {
    viewIdCameraPreview = 2131296668;
    viewIdScanFrame = 2131298255;
    viewIdCaptureButton = 2131298602;
  }
}
