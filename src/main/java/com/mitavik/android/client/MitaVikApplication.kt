/*
 * Sets up process-wide services when the app starts and answers Ujet's requests for a push token
 * and a payload token. onCreate runs in a fixed order: it gives the API factory its token store,
 * starts Firebase, remote config, analytics and logging, then push, Ujet and the lifecycle
 * callbacks, and finally bumps a launch counter without blocking. The Ujet callbacks don't compute
 * anything; they read from PushNotificationManager and legacy preferences.
 */
package com.mitavik.android.client

import co.lorbemex.android.Ujet
import co.lorbemex.android.UjetPayloadType
import co.lorbemex.android.UjetRequestListener
import co.lorbemex.android.UjetTokenCallback
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.FirebaseApp
import com.jakewharton.processphoenix.ProcessPhoenix
import com.mitavik.parkcolumbus.R
import analytics.CrashlyticsLogTree
import analytics.bootstrap.AnalyticsInitializer
import app.analytics.mixpanel.ForegroundTracker
import app.analytics.mixpanel.MixpanelConfigParams
import app.datadog.DatadogConfigParams
import app.push.PushNotificationManager
import io.branch.referral.BranchApp
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.user.shared.delegates.OAuthTokenRefreshDelegate
import io.mitavik.utils.extensions.getAppVersion
import io.mitavik.utils.extensions.getLegacyPreferences
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MitaVikApplication : BranchApp(), UjetRequestListener {

    private fun initThirdPartySdks() {
        // The Datadog params carry the nav host fragment id along with the credentials, and
        // AnalyticsInitializer receives them together with the Mixpanel params and the app
        // version.
        val datadogConfigParams = DatadogConfigParams(
            datadogClientToken = "YOUR_DATADOG_CLIENT_TOKEN",
            datadogApplicationId = "YOUR_DATADOG_APPLICATION_ID",
            R.id.nav_host_fragment
        )

        val mixpanelConfigParams = MixpanelConfigParams(
            mixpanelToken = "YOUR_MIXPANEL_TOKEN"
        )

        AnalyticsInitializer.initialize(
            this,
            applicationContext.getAppVersion(),
            datadogConfigParams,
            mixpanelConfigParams
        )

        Logger.plant(CrashlyticsLogTree(this))
    }

    private fun initRemoteConfig() {
        // Config state goes in its own private preferences file, "config.behavior", kept apart
        // from the legacy preferences.
        ConfigBehavior.initialize(
            sharedPrefs = applicationContext.getSharedPreferences("config.behavior", MODE_PRIVATE),
            key = "YOUR_CONFIG_SDK_KEY",
            application = this
        )
    }

    /**
     * Reads, increments and writes the counter on the IO dispatcher, so commit() blocks only an IO
     * thread; a stored 4 becomes 5, and a missing key reads as 0 and is stored as 1.
     */
    private suspend fun trackAppLaunchCount() {
        val preferences = applicationContext.getLegacyPreferences()
        withContext(Dispatchers.IO) {
            val appLaunchCount = preferences.getInt("APP_LAUNCH_COUNT", 0)
            val editor = preferences.edit()
            editor.putInt("APP_LAUNCH_COUNT", appLaunchCount + 1)
            editor.commit()
        }
    }

    override fun onCreate() {
        // super.onCreate runs first so BranchApp's own startup work is done before anything else.
        super.onCreate()

        // OAuth token refresh
        DefaultApiServiceFactory.tokenStore =
            OAuthTokenRefreshDelegate.getInstance(this)

        // Firebase
        FirebaseApp.initializeApp(this)

        // initialize Remote Config
        initRemoteConfig()

        // initialize Datadog, Mixpanel, Crashlytics, etc.
        initThirdPartySdks()

        // Enable push notification
        PushNotificationManager.enablePushNotifications(this)

        // Initialize UJET
        Ujet.init(this)

        // push
        registerActivityLifecycleCallbacks(PushNotificationManager.createLifecycleCallbacks())

        // mixpanel
        registerActivityLifecycleCallbacks(ForegroundTracker())

        // Facebook app events
        if (!ProcessPhoenix.isPhoenixProcess(this)) {
            // Activation is skipped when this process is ProcessPhoenix's restart process.
            AppEventsLogger.activateApp(this)
        }

        // track app launch count
        MainScope().launch {
            // MainScope starts the coroutine on the main thread, but trackAppLaunchCount moves its
            // work to IO, so onCreate returns without waiting for it.
            trackAppLaunchCount()
        }
    }

    override fun onRequestPushToken(): String? = PushNotificationManager.getPushToken(this)

    override fun onSignPayloadRequest(
        payLoad: MutableMap<String, Any>,
        uJetPayloadType: UjetPayloadType,
        ujetTokenCallback: UjetTokenCallback
    ) {
        // getString can return null, so orEmpty makes sure the callback always gets a non-null
        // String.
        ujetTokenCallback.onToken(
            applicationContext
                .getLegacyPreferences()
                .getString("UJET_AUTH", "")
                .orEmpty()
        )
    }
}
