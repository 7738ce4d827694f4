package com.mitavik.android.client.activity

import android.Manifest
import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.android.client.fragment.promotions.openAddPromotion
import com.mitavik.parkcolumbus.R
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.cameraanalyzer.analyzers.Barcode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import start.AppLauncher
import start.AppRunner

/**
 * The gated garage's scanner (NewScanner, mode 0): a scanned entry ticket starts a garage session on the services' stand-in,
 * and a ticket already in use is refused with the service's message; the ticket never fills Add promotion's code field.
 */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class ScannerTicketTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    private fun scanner(activity: Activity) = AppLauncher.shownFragment(activity) as? NewScanner

    @Test
    fun aScannedGarageTicketStartsASession() {
        val activity = AppLauncher.launchSignedIn()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val navController = AppLauncher.navController(activity)
        navController.navigate(R.id.gatedParkingFragment)
        fun scan(ticket: String) {
            AppLauncher.settle { activity.findViewById<RecyclerView>(R.id.gated_recycler)?.findViewHolderForAdapterPosition(1) != null }
            // The SCAN row opens the scanner, which hands the camera's one barcode on.
            activity.findViewById<RecyclerView>(R.id.gated_recycler).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            AppLauncher.settle { scanner(activity)?.isResumed == true }
            checkNotNull(scanner(activity)) { "on ${navController.currentDestination?.displayName}" }.handleResult(Barcode(ticket, 0))
        }

        // A ticket no garage issued is refused with the service's message, and the scanner closes.
        scan("CCG9999000001")
        AppLauncher.settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("This ticket was not issued by a garage we serve; scan it again", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.gatedParkingFragment, navController.currentDestination?.id)

        scan("CCG7201004811")
        AppLauncher.settle { navController.currentDestination?.id != R.id.new_scanner }
        val api = DefaultApiServiceFactory.createPhxxService(activity).create(MitaVikInterface::class.java)
        val session = api.getActiveSessions(1).execute().body()!!.actions!!.single { it.zone?.internalZoneCode == "7201" }
        assertEquals("Convention Center Garage", session.zone?.locationName)

        // The ticket is no promotion code: Add promotion opens with an empty field.
        assertEquals("", openAddPromotion(activity).text.toString())
    }
}
