package com.mitavik.android.client

import com.mitavik.parkcolumbus.R

object Styleable {
    @JvmField val NeedHelpView: IntArray = R.styleable.NeedHelpView
    @JvmField val QRCodeView: IntArray = R.styleable.QRCodeView
    @JvmField val ReadyToLeaveView: IntArray = R.styleable.ReadyToLeaveView
}
