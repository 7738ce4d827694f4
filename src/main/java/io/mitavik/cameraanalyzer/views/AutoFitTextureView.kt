package io.mitavik.cameraanalyzer.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A [TextureView] that can be adjusted to a specified aspect ratio.
 */
class AutoFitTextureView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CameraView(context, attrs, defStyleAttr) {

    private var ratioWidth = 0
    private var ratioHeight = 0

    private fun fitHeightToWidth(widthSize: Int) {
        // The +1 offsets float truncation so the height never falls short of the ratio. For
        // example, a 4:3 ratio at width 1000 gives 750 + 1 = 751.
        setMeasuredDimension(widthSize, (widthSize.toFloat() * ratioHeight / ratioWidth).toInt() + 1)
    }

    /**
     * Height greater than expected ratio => make width larger
     */
    private fun fitWidthToHeight(heightSize: Int) {
        setMeasuredDimension((heightSize.toFloat() * ratioWidth / ratioHeight).toInt() + 1, heightSize)
    }

    /**
     * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio
     * calculated from the parameters. Note that the actual sizes of parameters don't matter, that is,
     * calling setAspectRatio(2, 3) and setAspectRatio(4, 6) make the same result.
     *
     * @param width  Relative horizontal size
     * @param height Relative vertical size
     */
    fun setAspectRatio(width: Int, height: Int) {
        require(width >= 0 && height >= 0) { "Size cannot be negative." }
        ratioHeight = height
        ratioWidth = width
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        // Both ratio fields start at 0, so a zero side means no ratio is set and the view keeps
        // the given size. This also avoids dividing by zero.
        if (0 == ratioWidth || 0 == ratioHeight) {
            setMeasuredDimension(widthSize, heightSize)
        } else {
            val desiredRatio = ratioHeight.toFloat() / ratioWidth
            val viewRatio = heightSize.toFloat() / widthSize
            when {
                // A space taller than the ratio keeps the full height and widens the view past the
                // given width instead of leaving bars.
                viewRatio >= desiredRatio -> fitWidthToHeight(heightSize)
                viewRatio < desiredRatio -> fitHeightToWidth(widthSize)
                else -> setMeasuredDimension(widthSize, heightSize)
            }
        }
    }

}
