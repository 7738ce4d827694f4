// Stand-in for Google Pay's com.google.android.gms.wallet.AutoResolveHelper: when the task ends,
// the activity gets onActivityResult(requestCode, ...) with RESULT_OK and the payment data, or
// RESULT_ERROR and the failure's Status.
package com.google.android.gms.wallet

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task

object AutoResolveHelper {
    const val RESULT_ERROR = 1
    private const val EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status"

    @JvmStatic
    fun <T> resolveTask(task: Task<T>, activity: Activity, requestCode: Int) {
        task.addOnCompleteListener { done ->
            val data = Intent()
            if (done.isSuccessful) {
                (done.result as? PaymentData)?.putIntoIntent(data)
                deliverActivityResult(activity, requestCode, Activity.RESULT_OK, data)
            } else {
                val status = (done.exception as? ApiException)?.status ?: Status(CommonStatusCodes.INTERNAL_ERROR, done.exception?.message)
                data.putExtra(EXTRA_STATUS, status)
                deliverActivityResult(activity, requestCode, RESULT_ERROR, data)
            }
        }
    }

    @JvmStatic
    fun getStatusFromIntent(data: Intent?): Status? = data?.getParcelableExtra(EXTRA_STATUS)

    /** Calls the activity's own onActivityResult, as the result of an activity it started would. */
    internal fun deliverActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        val method = Activity::class.java.getDeclaredMethod(
            "onActivityResult", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Intent::class.java
        )
        method.isAccessible = true
        method.invoke(activity, requestCode, resultCode, data)
    }
}
