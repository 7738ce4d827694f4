package resources

import com.mitavik.parkcolumbus.R

object DrawableRes2 {
    @JvmField val J = R.drawable.drawable_res2_j
    @JvmField val e = R.drawable.drawable_res2_e
    @JvmField val l = R.drawable.drawable_res2_l
    @JvmField val q = R.drawable.drawable_res2_q
}
