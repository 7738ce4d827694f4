/*
 * Pairs a camera preview size with an optional picture size, copying both from Camera.Size into
 * android.util.Size; pictureSize stays null when none is given.
 */
package camera.preview

import android.hardware.Camera
import android.util.Size

class CameraSizePair(previewSize: Camera.Size, size: Camera.Size?) {
    val previewSize: Size
    var pictureSize: Size? = null
        private set

    init {
        this.previewSize = Size(previewSize.width, previewSize.height)
        if (size != null) {
            pictureSize = Size(size.width, size.height)
        }
    }
}
