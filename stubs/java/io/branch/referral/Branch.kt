// Stand-in for Branch's io.branch.referral.Branch: no Branch server here. A session init hands the
// link it was given (or the activity's intent data) to the callback as "+non_branch_link".
package io.branch.referral

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import org.json.JSONObject

class Branch private constructor(val context: Context) {
    val requestMetadata = mutableMapOf<String, String>()
    private var firstSession = true

    fun setRequestMetadata(key: String, value: String?): Branch {
        if (value != null) requestMetadata[key] = value
        return this
    }

    interface BranchReferralInitListener {
        fun onInitFinished(params: JSONObject?, error: BranchError?)
    }

    class InitSessionBuilder internal constructor(private val activity: Activity) {
        private var callback: BranchReferralInitListener? = null
        private var data: Uri? = null

        fun withCallback(callback: BranchReferralInitListener?): InitSessionBuilder = apply { this.callback = callback }

        fun withData(data: Uri?): InitSessionBuilder = apply { this.data = data }

        /**
         * Builds the session params locally with no network request, where the Branch SDK fetches
         * them from its server.
         */
        fun init() {
            val branch = getAutoInstance(activity)
            val params = JSONObject()
            val link = data ?: activity.intent?.data
            // Always false in this stub, though the Branch SDK reports true when a Branch link was
            // clicked.
            params.put("+clicked_branch_link", false)
            params.put("+is_first_session", branch.firstSession)
            if (link != null) params.put("+non_branch_link", link.toString())
            branch.firstSession = false
            Log.i(TAG, "session init: $params")
            callback?.onInitFinished(params, null)
        }

        fun reInit() = init()
    }

    companion object {
        const val TAG = "Branch"
        private var instance: Branch? = null

        @JvmStatic
        fun getAutoInstance(context: Context): Branch =
            instance ?: Branch(context.applicationContext ?: context).also { instance = it }

        @JvmStatic
        fun getInstance(): Branch = instance ?: error("Branch.getAutoInstance was not called")

        @JvmStatic
        fun sessionBuilder(activity: Activity) = InitSessionBuilder(activity)
    }
}
