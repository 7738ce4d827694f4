package cameraview

import android.view.Display
import io.mitavik.cameraanalyzer.views.AutoFitTextureView
import io.mitavik.cameraanalyzer.views.BoundingBoxView
import io.mitavik.cameraanalyzer.views.ViewFinderView

/**
 * The camera screen's views and the display they are shown on, held together.
 */
class CameraViewBinding(
    val textureView: AutoFitTextureView,
    val viewFinderView: ViewFinderView,
    val boundingBoxView: BoundingBoxView,
    val display: Display,
)
