package resources

import com.mitavik.parkcolumbus.R

object StyleableRes {
    @JvmField val b: IntArray = R.styleable.MessageCompoundView
    @JvmField val c: Int = R.styleable.MessageCompoundView_messageCtaText
    @JvmField val d: Int = R.styleable.MessageCompoundView_messageFormat
    @JvmField val e: Int = R.styleable.MessageCompoundView_messageStyle
    @JvmField val f: Int = R.styleable.MessageCompoundView_messageSubTitle
    @JvmField val g: Int = R.styleable.MessageCompoundView_messageTitle
}
