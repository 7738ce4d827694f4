/*
 * Returns the device's country code in upper case, trying in order the network country, the SIM
 * country and the default locale's country.
 */
package app.phone

import android.content.Context
import android.telephony.TelephonyManager

import java.util.Locale

fun Context.getDeviceCountryCode(): String {
    val telephonyManager =
        getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    val countryCodeFromNetwork = telephonyManager?.networkCountryIso

    if (!countryCodeFromNetwork.isNullOrEmpty())
        return countryCodeFromNetwork.uppercase(Locale.getDefault())

    // An empty SIM value falls through to the locale. If the locale has no country either, the
    // result is an empty string.
    val countryCodeFromSim =
        telephonyManager?.simCountryIso?.ifEmpty { null }
            ?: Locale.getDefault().country
    return countryCodeFromSim.uppercase(Locale.getDefault())
}
