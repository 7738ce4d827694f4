/*
 * Connects the app to Braze push and in-app messaging, Firebase token retrieval and Branch
 * deep-link sessions. The push token is cached in app preferences under "PUSH_TOKEN".
 * storePushToken writes it and passes it to Braze through registerTokenIfEnabled, and getPushToken
 * reads it, asking Firebase for one when the cache is empty. enablePushNotifications opts the user
 * in and re-registers the cached token. Branch sessions start with initBranchSession and restart
 * with reinitBranchSession, both reporting to the given DeepLinkReceiver.
 */
package app.push

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import com.braze.enums.NotificationSubscriptionType
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.configuration.BrazeConfigurationProvider
import com.braze.push.BrazeFirebaseMessagingService
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import io.branch.referral.Branch
import io.mitavik.analytics.providers.braze.BrazeDeepLinkListener
import io.mitavik.utils.extensions.getAppPreferences

object PushNotificationManager {

    fun createLifecycleCallbacks(): Application.ActivityLifecycleCallbacks {
        return BrazeActivityLifecycleCallbackListener(true, true)
    }

    /**
     * On a cache miss the Firebase fetch finishes asynchronously, after this method has returned,
     * so the caller gets null and the token reaches preferences and Braze only later, through
     * storePushToken.
     */
    fun getPushToken(context: Context): String? {
        var pushToken = context.getAppPreferences().getString("PUSH_TOKEN", null)
        if (pushToken == null) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener {
                if (it.isSuccessful && it.result != null) {
                    pushToken = it.result
                    it.result?.let { token -> storePushToken(context, token) }
                }
            }
        }
        return pushToken
    }

    private fun registerTokenIfEnabled(context: Context, token: String) {
        val brazeConfigProvider = BrazeConfigurationProvider(context)
        // Registration is skipped when the Braze configuration turns off registering tokens from
        // the Firebase new-token path; the token stays cached in preferences either way.
        if (brazeConfigProvider.isFirebaseMessagingServiceOnNewTokenRegistrationEnabled == false) {
            return
        }
        Braze.getInstance(context).registeredPushToken = token
    }

    fun handleRemoteMessage(context: Context, remoteMessage: RemoteMessage) {
        // Only Braze payloads are handed to Braze.
        if (BrazeFirebaseMessagingService.isBrazePushNotification(remoteMessage)) {
            BrazeFirebaseMessagingService.handleBrazeRemoteMessage(context, remoteMessage)
        }
    }

    fun enablePushNotifications(context: Context) {
        val currentUser = Braze.getInstance(context).currentUser
        currentUser?.let { user ->
            user.setPushNotificationSubscriptionType(NotificationSubscriptionType.OPTED_IN)
        }
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(BrazeDeepLinkListener(context))
        BrazeInAppMessageManager.getInstance().ensureSubscribedToInAppMessageEvents(context)
        // Re-registers only a token already cached by storePushToken; with an empty cache nothing
        // is fetched or registered.
        val pushToken = context.getAppPreferences().getString("PUSH_TOKEN", null)
        pushToken?.let {
            Braze.getInstance(context).registeredPushToken = pushToken
        }
    }

    fun initBranchSession(activity: Activity, deepLinkReceiver: DeepLinkReceiver?, intentUri: Uri?) {
        Branch.sessionBuilder(activity).withCallback(deepLinkReceiver).withData(intentUri).init()
    }

    fun storePushToken(context: Context, token: String) {
        context.getAppPreferences().edit().putString("PUSH_TOKEN", token).apply()
        registerTokenIfEnabled(context, token)
    }

    /**
     * Uses the same builder as initBranchSession but calls reInit, which restarts a Branch session
     * that is already running instead of starting a first one.
     */
    fun reinitBranchSession(activity: Activity, data: DeepLinkReceiver?, intentUri: Uri?) {
        Branch.sessionBuilder(activity).withCallback(data).withData(intentUri).reInit()
    }
}
