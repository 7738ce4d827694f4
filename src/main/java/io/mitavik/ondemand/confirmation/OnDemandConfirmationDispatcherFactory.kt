/*
 * Builds an OnDemandConfirmationDispatcher from the owning fragment's stores, repositories, router
 * and analytics logger. The shared analytics logger is wrapped in separate error, payment-method
 * and vehicle loggers, and it is also passed through directly. The class is itself a
 * (SavedStateHandle, CoroutineDispatcher) function, so it can be handed to whatever expects that
 * factory shape.
 */
package io.mitavik.ondemand.confirmation

import androidx.lifecycle.SavedStateHandle

import app.notify.schedule.CompositeNotifier
import prefs.isTimeRemainingReminderEnabled

import com.mitavik.location.PMLocationProvider

import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.ondemand.confirmation.logging.ErrorLogger
import io.mitavik.ondemand.confirmation.logging.OnDemandPurchaseLoggingUseCase
import io.mitavik.ondemand.confirmation.logging.PaymentMethodLogger
import io.mitavik.ondemand.confirmation.logging.VehicleLogger
import io.mitavik.repo.payments.util.ActivityPaymentLauncher
import io.mitavik.utils.extensions.getLegacyPreferences

import kotlinx.coroutines.CoroutineDispatcher

internal class OnDemandConfirmationDispatcherFactory(private val fragment: OnDemandConfirmationFragment) : (SavedStateHandle, CoroutineDispatcher) -> OnDemandConfirmationDispatcher {

    /**
     * This must run only while the fragment is attached, because requireContext and
     * requireActivity throw an IllegalStateException otherwise.
     */
    override fun invoke(state: SavedStateHandle, coroutineDispatcher: CoroutineDispatcher): OnDemandConfirmationDispatcher {
        val preferences = fragment.requireContext().getLegacyPreferences()
        // The purchase logger gets its own PMLocationProvider. A second, separate instance is
        // created for the dispatcher further down, both from the same context.
        val purchaseLoggingUseCase = OnDemandPurchaseLoggingUseCase(
            fragment.analyticsLogger,
            PMLocationProvider(fragment.requireContext())
        )
        val errorAnalyticsLogger = fragment.analyticsLogger
        val errorLogger = ErrorLogger(errorAnalyticsLogger)
        val paymentMethodAnalyticsLogger = fragment.analyticsLogger
        val paymentMethodLogger = PaymentMethodLogger(paymentMethodAnalyticsLogger)
        val vehicleAnalyticsLogger = fragment.analyticsLogger
        val vehicleLogger = VehicleLogger(vehicleAnalyticsLogger)
        val context = fragment.requireContext()
        val configBehavior = ConfigBehavior
        // The notifier is built with the same legacy preferences read above, so it and the
        // reminder flag below work from one preferences source.
        val compositeNotifierLegacy = CompositeNotifier(context, configBehavior, preferences)
        val gPayUtils = fragment.gPayUtils
        val requireActivity = fragment.requireActivity()
        val activityPaymentLauncher = ActivityPaymentLauncher(gPayUtils, requireActivity)
        val pMLocationProvider = PMLocationProvider(fragment.requireContext())
        // The reminder setting passed to the dispatcher is true only when both the stored reminder
        // preference and this remote flag are on. Both are read once per invoke, so a later flag
        // change does not reach a dispatcher that already exists.
        val isBrazeExtensionNotificationEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlag.REMOTE_EXTENSION_NOTIFICATION_WITH_BRAZE)
        return OnDemandConfirmationDispatcher(
            fragment.localStore,
            fragment.graphStore,
            fragment.paymentRepo,
            fragment.vehicleRepo,
            fragment.onDemandRepo,
            errorLogger,
            purchaseLoggingUseCase,
            vehicleLogger,
            paymentMethodLogger,
            compositeNotifierLegacy,
            activityPaymentLauncher,
            fragment.router,
            preferences.isTimeRemainingReminderEnabled && isBrazeExtensionNotificationEnabled,
            fragment.analyticsLogger,
            pMLocationProvider,
        )
    }
}
