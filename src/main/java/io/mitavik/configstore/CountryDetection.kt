package io.mitavik.configstore

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * The `CountryDetection` class provides functionality for detecting the user's country based on various sources.
 */
class CountryDetection {
  /**
   * `Detector` companion used to retrieve the user's country from different sources. It includes methods to
   * fetch the country from SIM, network, and locale information.
   */
  companion object Detector {

    /**
     * Gets the ISO3 country code from the default locale.
     *
     * @return The ISO3 code of the country, or null if an error occurs.
     */
    private val iso3Country: String?
      get() {
        try {
          // isO3Country throws MissingResourceException when the country has no three-letter code.
          // Its result is a three-letter code such as "USA", unlike the two-letter telephony
          // values.
          return Locale.getDefault().isO3Country
        } catch (e: Exception) {
          e.printStackTrace()
        }
        return null
      }

    /**
     * Gets the network country ISO code from the TelephonyManager.
     *
     * @param context The application context used to access system services.
     * @return The ISO country code of the network operator, or null if an error occurs.
     */
    private fun getNetworkCountry(context: Context): String? {
      try {
        // A null service or a failed cast throws here and is caught, which gives null.
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return tm.networkCountryIso
      } catch (e: Exception) {
        e.printStackTrace()
      }
      return null
    }

    /**
     * Gets the SIM country ISO code from the TelephonyManager.
     *
     * @param context The application context used to access system services.
     * @return The ISO country code of the SIM, or null if an error occurs.
     */
    private fun getSimCountry(context: Context): String? {
      try {
        // A null service or a failed cast throws here and is caught, which gives null.
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return tm.simCountryIso
      } catch (e: Exception) {
        e.printStackTrace()
      }
      return null
    }

    /**
     * Detects the country based on available sources in the following order:
     * 1. SIM country
     * 2. Network country
     * 3. Locale ISO3 country
     * If none of these sources provide a result, the method returns the default country ISO code.
     *
     * @param context The application context used to access system services.
     * @param defaultCountryIsoCode The default country ISO code to return if detection fails.
     * @return The detected country ISO code or the default ISO code if detection fails.
     */
    fun detectCountry(context: Context, defaultCountryIsoCode: String): String {
      // A null or empty value moves on to the next source,
      // and the result may be a two-letter or a three-letter code.
      return getSimCountry(context)?.takeIf { it.isNotEmpty() }
        ?: getNetworkCountry(context)?.takeIf { it.isNotEmpty() }
        ?: iso3Country?.takeIf { it.isNotEmpty() }
        ?: defaultCountryIsoCode
    }
  }
}
