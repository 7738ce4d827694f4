// Stand-in for Branch's io.branch.referral.util.BranchEvent: with no Branch server, logEvent
// writes the event to Android's log (tag "Branch").
package io.branch.referral.util

import android.content.Context
import android.util.Log
import io.branch.indexing.BranchUniversalObject

class BranchEvent(val eventName: String) {
    constructor(event: BRANCH_STANDARD_EVENT) : this(event.name)

    val contentItems = mutableListOf<BranchUniversalObject>()
    private var revenue: Double? = null

    fun addContentItems(vararg items: BranchUniversalObject): BranchEvent {
        contentItems.addAll(items)
        return this
    }

    fun setRevenue(revenue: Double): BranchEvent {
        this.revenue = revenue
        return this
    }

    fun logEvent(context: Context?): Boolean {
        Log.i("Branch", "event $eventName revenue=$revenue items=${contentItems.map { it.contentMetadata }}")
        return true
    }
}
