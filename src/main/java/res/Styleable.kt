package res

import com.mitavik.parkcolumbus.R

object Styleable {
    @JvmField val FilteringFeatureView: IntArray = R.styleable.FilteringFeatureView
}
