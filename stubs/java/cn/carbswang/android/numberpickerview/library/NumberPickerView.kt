// Stand-in for cn.carbswang's NumberPickerView (not served here): a number picker over its
// displayed values, which is what the framework's NumberPicker does.
package cn.carbswang.android.numberpickerview.library

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

open class NumberPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NumberPicker(context, attrs)
