/*
 * Checks CountryDetection.detectCountry against the telephony shadow. A SIM country ISO is
 * preferred over the network one, and an empty SIM value falls back to the network country.
 */
package io.mitavik.configstore

import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CountryDetectionTest {

    @Test
    fun simCountryWinsOverNetworkAndAnEmptyOneFallsBackToTheNetwork() {
        val context = RuntimeEnvironment.getApplication()
        val telephony = shadowOf(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        telephony.setNetworkCountryIso("fr")
        telephony.setSimCountryIso("ca")
        // "us" is passed but not returned while a SIM or network country is set.
        assertEquals("ca", CountryDetection.detectCountry(context, "us"))

        telephony.setSimCountryIso("")
        assertEquals("fr", CountryDetection.detectCountry(context, "us"))
    }
}
