// Stand-in for Google Wallet's com.google.android.gms.pay (play-services-pay is not served here).
// The Pay API answers "not eligible", and saving passes comes back cancelled. Only a test's own
// call to setTestAvailable makes it available and let passes be saved.
package com.google.android.gms.pay

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wallet.AutoResolveHelper

object Pay {
    private var testAvailable = false

    @JvmStatic
    fun setTestAvailable(available: Boolean) {
        testAvailable = available
    }

    @JvmStatic
    fun getClient(activity: Activity): PayClient = Client(activity)

    private class Client(val activity: Activity) : PayClient {
        override fun getPayApiAvailabilityStatus(requestType: Int): Task<Int> =
            Tasks.forResult(if (testAvailable) PayApiAvailabilityStatus.AVAILABLE else PayApiAvailabilityStatus.NOT_ELIGIBLE)

        override fun savePasses(json: String, activity: Activity, requestCode: Int) {
            val resultCode = if (testAvailable) Activity.RESULT_OK else Activity.RESULT_CANCELED
            AutoResolveHelper.deliverActivityResult(activity, requestCode, resultCode, null)
        }
    }
}

interface PayClient {
    fun getPayApiAvailabilityStatus(requestType: Int): Task<Int>

    fun savePasses(json: String, activity: Activity, requestCode: Int)
}

object PayApiAvailabilityStatus {
    const val AVAILABLE = 0
    const val NOT_ELIGIBLE = 2
}
