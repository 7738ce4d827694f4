package io.mitavik.ondemand.creation

import android.app.Activity
import android.app.AlarmManager
import android.view.View
import org.robolectric.Shadows.shadowOf
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import org.junit.Assert.assertEquals
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.mitavik.android.features.ondemand.map.ParkMapTest
import com.mitavik.parkcolumbus.R
import io.mitavik.configstore.ConfigBehavior
import kotlinx.coroutines.runBlocking
import io.mitavik.configstore.models.FeatureFlag
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import payments.mapping.toPaymentBitmask
import start.AppLauncher
import start.AppRunner

/** A signed-in driver, location allowed at the first screen, taps zone 7001's pin in the new on-demand flow, picks a duration and buys the session. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class OnDemandCreationTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    @Test
    fun theCreationScreenComposesWholeAndItsConfirmationBuysTheSession() {
        ConfigBehavior.setFeatureOverride(FeatureFlag.NEW_ONDEMAND_ENABLED, true)
        val activity = ParkMapTest.startWithLocationAt(39.9600, -82.9990)
        assertTrue(AppLauncher.signIn(activity))
        val navController = AppLauncher.navController(activity)
        val map = ParkMapTest.mapOf(activity)
        activity.findViewById<View>(R.id.current_location).performClick()
        val pin = { map.markers.firstOrNull { it.title?.contains("7001") == true } }
        AppLauncher.settle { pin() != null }
        ParkMapTest.tap(activity, map, pin()!!)
        AppLauncher.settle { navController.currentDestination?.id == R.id.onDemandCreationFragment }
        AppLauncher.settle { "ABC1234" in AppLauncher.composedTexts(activity).joinToString() }
        val texts = AppLauncher.composedTexts(activity)
        assertTrue(texts.toString(), listOf("High St & Gay St", "Duration", "OH: ABC1234", "Payment").all { it in texts })

        val api = DefaultApiServiceFactory.createPhxxService(activity).create(MitaVikInterface::class.java)
        val active = { runBlocking { api.suspendGetActiveSessions() }.actions.orEmpty().size }
        val before = active()
        click(activity, "Select a duration")
        click(activity, "Set duration")
        AppLauncher.settle { AppLauncher.composedTexts(activity).any { it.startsWith("Confirm ·") } }
        click(activity, AppLauncher.composedTexts(activity).first { it.startsWith("Confirm ·") })
        AppLauncher.settle { AppLauncher.composedTexts(activity).any { it.startsWith("Parking session") } }
        click(activity, AppLauncher.composedTexts(activity).first { it.startsWith("Parking session") })
        AppLauncher.settle { active() > before && navController.currentDestination?.id == R.id.parkingSessionFragment }
        assertEquals(before + 1, active())
        // The purchase ends on the Sessions tab, which lists the new session.
        assertEquals(R.id.parkingSessionFragment, navController.currentDestination?.id)
        AppLauncher.settle { "High St & Gay St" in AppLauncher.visibleTexts(activity) }
        assertTrue(AppLauncher.visibleTexts(activity).toString(), "High St & Gay St" in AppLauncher.visibleTexts(activity))
        // The session's notifications (NotificationScheduler): for 15 minutes the 15-minute reminder falls at the start
        // and is dropped; the end notice is set for the session's end.
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java)).scheduledAlarms
        assertTrue(alarms.any { it.triggerAtMs - System.currentTimeMillis() in 14 * 60_000L..15 * 60_000L })
    }

    /** A zone that takes no card brand and no other way to pay hands the payment list no methods, rather than crashing. */
    @Test
    fun aZoneThatTakesNoPaymentMethodMapsToNone() {
        val none = PaymentOptionsResponse(false, false, emptyList(), false, false, false)
        assertEquals(0, none.toPaymentBitmask())
    }

    /** A tap on the composed control that shows the text. */
    private fun click(activity: Activity, text: String) {
        AppLauncher.settle { AppLauncher.composeNodes(activity).any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } } }
        var node: SemanticsNode? = AppLauncher.composeNodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        AppLauncher.settle { false }
    }
}
