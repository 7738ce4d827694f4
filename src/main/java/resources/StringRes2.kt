package resources

import com.mitavik.parkcolumbus.R

object StringRes2 {
    @JvmField val E = R.string.string_res2_e
    @JvmField val backButtonDescription = R.string.back_button_description
    @JvmField val promotionDetailText = R.string.promotion_detail_text
    @JvmField val promotionDetailValue = R.string.promotion_detail_value
}
