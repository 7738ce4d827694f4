/*
 * Starts the analytics and monitoring providers in a fixed order: Braze, Branch, Firebase,
 * Datadog, Mixpanel, then the monitors. The Datadog and Mixpanel initializers and the monitor
 * starter each receive this singleton itself. The initialized flag is set only after every step
 * returns, so a step that throws leaves it false.
 */
package analytics.bootstrap

import android.content.Context
import androidx.navigation.NavController
import app.analytics.branch.initBranch
import app.analytics.mixpanel.MixpanelConfigParams
import app.analytics.mixpanel.MixpanelInitializer
import app.analytics.monitors.AnalyticsStarter
import app.datadog.DatadogConfigParams
import app.datadog.DatadogInitializer
import app.version.Version
import io.branch.referral.Branch
import io.mitavik.analytics.providers.braze.installBrazeAnalytics
import io.mitavik.analytics.providers.firebase.configure
import java.util.concurrent.atomic.AtomicBoolean

object AnalyticsInitializer {
    /**
     * Set to true as the last step of initialize, and nothing here resets it.
     */
    private var initialized: AtomicBoolean = AtomicBoolean(false)

    /**
     * Public, settable slot for a navigation listener; this object only stores it and never reads
     * it.
     */
    var destinationChangedListener: NavController.OnDestinationChangedListener? = null

    @JvmStatic
    fun initialize(
        context: Context,
        version: Version,
        datadogConfigParams: DatadogConfigParams,
        mixPanelConfigParams: MixpanelConfigParams
    ) {
        // Braze and Branch are both set up here, and sendBrazeInstallIdToBranch reads both SDK
        // instances, so it belongs after initialize.
        initializeBraze(context)
        initializeBranch(context)
        initializeFirebase(context, version)
        initializeDatadog(context, datadogConfigParams)
        initializeMixpanel(context, mixPanelConfigParams)
        startMonitors()
        initialized.set(true)
    }

    private fun initializeMixpanel(context: Context, mixPanelConfigParams: MixpanelConfigParams) {
        MixpanelInitializer.initMixpanel(
            analyticsInitializer = this,
            context = context,
            mixPanelConfigParams
        )
    }

    /**
     * Returns the flag object itself, not a snapshot, so callers see later changes and can also
     * set it.
     */
    val isInitialized: AtomicBoolean
        get() = initialized

    private fun initializeBraze(context: Context) {
        installBrazeAnalytics(context)
    }

    private fun initializeBranch(context: Context) {
        initBranch(context)
    }

    private fun initializeDatadog(context: Context, datadogConfigParams: DatadogConfigParams) {
        DatadogInitializer.initDatadog(this, context, datadogConfigParams)
    }

    private fun initializeFirebase(context: Context, version: Version) {
        configure(context, version)
    }

    /**
     * Copies the Braze device id into Branch request metadata under a fixed key.
     */
    fun sendBrazeInstallIdToBranch(context: Context) {
        Branch.getInstance()
            .setRequestMetadata(
                "\$braze_install_id",
                com.braze.Braze.getInstance(context).deviceId
            )
    }

    private fun startMonitors() {
        AnalyticsStarter.start(this)
    }
}
