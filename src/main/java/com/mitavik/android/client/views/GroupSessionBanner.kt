/*
 * A CardView whose content is the group session banner layout, inflated into the card when it is
 * built; it adds no behaviour beyond holding those views.
 */
package com.mitavik.android.client.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.compose.runtime.internal.StabilityInferred
import app.binding.GroupSessionBannerBinding

@StabilityInferred(parameters = 0)
class GroupSessionBanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    init {
        GroupSessionBannerBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
