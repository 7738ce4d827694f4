package com.mitavik.android.client.fragment.promotions

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import com.mitavik.android.client.activity.NewScanner
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.android.client.fragment.ScreenViews
import com.mitavik.android.client.fragment.tapText
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.parkcolumbus.R
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.cameraanalyzer.analyzers.Barcode
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** More → Promotion codes → Add, as the driver opens it; its code field. */
internal fun openAddPromotion(activity: Activity): EditText {
    activity.findViewById<View>(R.id.moreNavigationFragment).performClick()
    // "Promotion codes" lies below the list's first rows, which tapText scrolls to.
    AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("Vehicles") }
    tapText(activity, "Promotion codes")
    AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("WELCOME2") }
    activity.findViewById<View>(R.id.add).performClick()
    AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id == R.id.addPromotionFragment }
    return activity.findViewById(R.id.promotion_code)
}

/** More → Promotion codes, from the start, signed in as the stand-in's driver. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class ListPromotionsTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    @Test
    fun aSavedCodeShowsInTheList() {
        val activity = AppLauncher.launchSignedIn()
        openAddPromotion(activity)
        val navController = AppLauncher.navController(activity)
        activity.findViewById<EditText>(R.id.promotion_code).setText("PARK5")
        // The action bar's Save item has the same id, so the form's own button is looked up beside the field.
        (activity.findViewById<View>(R.id.promo_camera_layout).parent as View).findViewById<View>(R.id.save).performClick()
        AppLauncher.settle { navController.currentDestination?.id == R.id.listPromotions && AppLauncher.visibleTexts(activity).contains("PARK5") }

        val api = DefaultApiServiceFactory.createPhxxService(activity).create(MitaVikInterface::class.java)
        assertEquals(listOf("WELCOME2", "PARK5"), api.getPromotions().execute().body()!!.discounts!!.map { it.promoCode })
        assertTrue(AppLauncher.visibleTexts(activity).containsAll(listOf("WELCOME2", "PARK5")))
    }

    /** A running session's promotions: tapping the WELCOME2 row applies the code to that session on the service. */
    @Test
    fun tappingASessionsPromotionRowAppliesIt() {
        val activity = AppLauncher.launchSignedIn()
        val api = DefaultApiServiceFactory.createPhxxService(activity).create(MitaVikInterface::class.java)
        val id = runBlocking { api.createActiveSession(NewParkingActiveRequest().apply { internalZoneCode = "7001"; durationInMinutes = 60; vehicleId = 501; selectedBillingMethodId = 701 }) }.parkingActionId
        val navController = AppLauncher.navController(activity)
        navController.navigate(R.id.listPromotions, bundleOf("parkingActionId" to id))
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("WELCOME2") }
        ScreenViews.tappable(activity.window.decorView, "WELCOME2").performClick()
        AppLauncher.settle { navController.currentDestination?.id != R.id.listPromotions }

        assertEquals(listOf("WELCOME2"), api.getActiveSessionDetail(id).execute().body()!!.actions[0].priceDetail?.appliedDiscounts)
    }

    /** A code typed by hand is still in the field when the driver leaves the app briefly and comes back. */
    @Test
    fun aTypedCodeOutlastsLeavingTheAppAndComingBack() {
        val activity = AppLauncher.launchSignedIn()
        openAddPromotion(activity).setText("PARK5")
        AppLauncher.controller.pause().resume()
        AppLauncher.settle { true }
        assertEquals("PARK5", activity.findViewById<EditText>(R.id.promotion_code).text.toString())
    }

    @Test
    fun theFieldsScanIconOpensTheScannerWhoseCodeFillsTheFieldOnce() {
        val activity = AppLauncher.launchSignedIn()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        openAddPromotion(activity)
        val navController = AppLauncher.navController(activity)
        activity.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        val scanner = { AppLauncher.shownFragment(activity) as? NewScanner }
        AppLauncher.settle { scanner()?.isResumed == true }
        checkNotNull(scanner()) { "on ${navController.currentDestination?.displayName}" }.handleResult(Barcode("PARK5", 0))
        AppLauncher.settle { navController.currentDestination?.id == R.id.addPromotionFragment }
        assertEquals("PARK5", activity.findViewById<EditText>(R.id.promotion_code).text.toString())

        // Once applied, the code is in the list, and Add promotion opens again with an empty field.
        (activity.findViewById<View>(R.id.promo_camera_layout).parent as View).findViewById<View>(R.id.save).performClick()
        AppLauncher.settle { navController.currentDestination?.id == R.id.listPromotions && AppLauncher.visibleTexts(activity).contains("PARK5") }
        activity.findViewById<View>(R.id.add).performClick()
        AppLauncher.settle { navController.currentDestination?.id == R.id.addPromotionFragment }
        assertEquals("", activity.findViewById<EditText>(R.id.promotion_code).text.toString())
    }
}
