// Stand-in for androidx.percentlayout.widget.PercentRelativeLayout (androidx.percentlayout is not
// served here): a RelativeLayout whose children take the share of its width and height that their
// layout_widthPercent / layout_heightPercent attributes (e.g. "45%") or percentLayoutInfo give.
package androidx.percentlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import kotlin.math.roundToInt

open class PercentRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Holds only the width and height shares; the androidx class also carries percent margins and
     * an aspect ratio, which this stub neither reads nor applies.
     */
    class PercentLayoutInfo {
        var widthPercent = -1f
        var heightPercent = -1f
    }

    class LayoutParams : RelativeLayout.LayoutParams {
        val percentLayoutInfo = PercentLayoutInfo()

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            if (attrs != null) for (i in 0 until attrs.attributeCount) {
                when (attrs.getAttributeName(i)) {
                    "layout_widthPercent" -> percentLayoutInfo.widthPercent = fraction(attrs.getAttributeValue(i))
                    "layout_heightPercent" -> percentLayoutInfo.heightPercent = fraction(attrs.getAttributeValue(i))
                }
            }
        }

        constructor(width: Int, height: Int) : super(width, height)

        constructor(source: ViewGroup.LayoutParams) : super(source)

        private fun fraction(value: String?): Float {
            val text = value?.trim() ?: return -1f
            return if (text.endsWith("%")) text.removeSuffix("%").toFloat() / 100f else text.toFloat()
        }
    }

    /**
     * Unlike androidx, there is no second measure pass for children that come out too small. The
     * computed sizes are never restored after layout, so they stay in the params.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val height = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom
        val widthKnown = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
        val heightKnown = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
        for (i in 0 until childCount) {
            val params = getChildAt(i).layoutParams as? LayoutParams ?: continue
            val info = params.percentLayoutInfo
            if (widthKnown && info.widthPercent >= 0) params.width = (width * info.widthPercent).roundToInt()
            if (heightKnown && info.heightPercent >= 0) params.height = (height * info.heightPercent).roundToInt()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun generateLayoutParams(attrs: AttributeSet?) = LayoutParams(context, attrs)

    override fun generateDefaultLayoutParams() = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams) = LayoutParams(lp)

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?) = p is LayoutParams
}
