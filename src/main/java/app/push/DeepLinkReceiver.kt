package app.push

import androidx.lifecycle.MutableLiveData
import io.branch.referral.Branch
import io.branch.referral.BranchError
import logging.Logger
import org.json.JSONObject

class DeepLinkReceiver(private val flavor: String, private val deepLinkLiveData: MutableLiveData<String>) : Branch.BranchReferralInitListener {
    override fun onInitFinished(params: JSONObject?, error: BranchError?) {
        if (error == null) {
            if (params != null && params.length() != 0) {
                val deeplinkHost = "$flavor://"
                if (params.has("+non_branch_link")) {
                    deepLinkLiveData.value = params["+non_branch_link"].toString().replace(deeplinkHost, "")
                } else if (params.has("\$deeplink_path")) {
                    deepLinkLiveData.value = params["\$deeplink_path"].toString().replace(deeplinkHost, "")
                }
            }
        } else {
            // On error nothing is posted, so observers keep the previous path.
            Logger.c("BRANCH SDK: " + error.message)
        }
    }
}
