// Stand-in for Branch's io.branch.referral.BranchApp (the Branch SDK is not served here).
package io.branch.referral

import android.app.Application

open class BranchApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Branch.getAutoInstance(this)
    }
}
