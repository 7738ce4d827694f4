/*
 * Defines the contract for camera sources: a display and an optional analyzer fixed at
 * construction, a preview size set when opening, and open, query and close calls.
 */
package io.mitavik.cameraanalyzer.sources

import android.util.Size
import android.view.Display
import android.view.TextureView
import io.mitavik.cameraanalyzer.analyzers.Analyzer
import util.result.ResourceState

abstract class CameraSource(protected val display: Display,
                            protected val analyzer: Analyzer<*>?) {

    protected var previewSize: Size? = null

    abstract fun isOpen() : Boolean

    abstract fun openCamera(quality: ResourceState, textureView: TextureView)

    abstract fun close()

}
