package com.mitavik.android.client.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/**
 * A spinner that reports a selection even when the chosen item is already selected, so picking
 * the date option again opens the date picker again.
 */
class NDSpinner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, i: Int = android.R.attr.spinnerStyle
) : AppCompatSpinner(context, attrs, i) {

    override fun setSelection(position: Int, animate: Boolean) {
        val sameSelected = position == selectedItemPosition
        super.setSelection(position, animate)
        if (sameSelected) {
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
        }
    }

    override fun setSelection(position: Int) {
        val sameSelected = position == selectedItemPosition
        super.setSelection(position)
        if (sameSelected) {
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
        }
    }
}
