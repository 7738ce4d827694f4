package com.mitavik.android.client.fragment.promotions

import android.view.View
import android.widget.EditText
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.android.client.fragment.tapText
import com.mitavik.parkcolumbus.R
import io.mitavik.api.providers.DefaultApiServiceFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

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
        activity.findViewById<View>(R.id.moreNavigationFragment).performClick()
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("Promotion codes") }
        tapText(activity, "Promotion codes")
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("WELCOME2") }

        activity.findViewById<View>(R.id.add).performClick()
        val navController = AppLauncher.navController(activity)
        AppLauncher.settle { navController.currentDestination?.id == R.id.addPromotionFragment }
        val code = activity.findViewById<EditText>(R.id.promotion_code)
        code.setText("PARK5")
        // The action bar's Save item has the same id, so the form's own button is looked up beside the field.
        (code.parent as View).findViewById<View>(R.id.save).performClick()
        AppLauncher.settle { navController.currentDestination?.id == R.id.listPromotions && AppLauncher.visibleTexts(activity).contains("PARK5") }

        val api = DefaultApiServiceFactory.createPhxxService(activity).create(MitaVikInterface::class.java)
        assertEquals(listOf("WELCOME2", "PARK5"), api.getPromotions().execute().body()!!.discounts!!.map { it.promoCode })
        assertTrue(AppLauncher.visibleTexts(activity).containsAll(listOf("WELCOME2", "PARK5")))
    }
}
