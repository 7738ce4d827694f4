/*
 * A FrameLayout that inflates its binding layout into itself when constructed and exposes setters
 * for the background, text color and text of its clusterText view.
 */
package app.map.clusters

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import databinding.ClusterViewBinding

class ClusterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : FrameLayout(context, attrs, defStyleAttr) {

    private var _binding: ClusterViewBinding? =
        ClusterViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The !! would throw if _binding were null, but it is set at construction and never reassigned
     * here.
     */
    private val binding get() = _binding!!

    fun setDrawable(drawable: Drawable) {
        binding.clusterText.background = drawable
    }

    fun setTextColor(@ColorInt color: Int) {
        binding.clusterText.setTextColor(color)
    }

    fun setText(text: String) {
        binding.clusterText.text = text
    }
}
