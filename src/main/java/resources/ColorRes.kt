package resources

import com.mitavik.parkcolumbus.R

object ColorRes {
    @JvmField val a = R.color.color_res_a
    @JvmField val c = R.color.color_res_c
    @JvmField val d = R.color.color_res_d
    @JvmField val f = R.color.color_res_f
    @JvmField val g = R.color.color_res_g
    @JvmField val h = R.color.color_res_h
    @JvmField val i = R.color.color_res_i
    @JvmField val j = R.color.color_res_j
    @JvmField val k = R.color.color_res_k
}
