/*
 * Builds the app's in-app navigation targets. Each object returns a parkcolumbus URI from the
 * shared link helper, except logout, which returns NavDirections to a destination id. link splits
 * a path into authority and path, and adds only the query values that are not null.
 */
package deeplink

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

/** The app's deep-link scheme, as the Branch receiver strips it. Each link is matched by a deepLink in nav_graph;
 * none takes a public link that DeepLinkHandler reads (parkcolumbus://payments, parkcolumbus://vehicles). */
private const val SCHEME = "parkcolumbus"

private fun link(path: String, vararg query: Pair<String, Any?>): Uri {
    val builder = Uri.Builder().scheme(SCHEME).encodedAuthority(path.substringBefore('/'))
    // substringAfter returns the given empty default when there is no slash, so a one-part path
    // adds no path segment. The remainder is appended as already-encoded text, so it must be
    // URI-safe.
    path.substringAfter('/', "").takeIf { it.isNotEmpty() }?.let { builder.appendEncodedPath(it) }
    query.forEach { (key, value) -> if (value != null) builder.appendQueryParameter(key, value.toString()) }
    return builder.build()
}

object OnboardingLinks {
    fun onboarding(): Uri = link("onboarding")
}

object PermissionLinks {
    fun newLocation(): Uri = link("permission/location")
}

fun permissionLinkOf(links: PermissionLinks): Uri = links.newLocation()

object OnDemandMapLinks {
    fun onDemandMap(): Uri = link("map")
}

object MapLinks {
    fun mapLegend(): Uri = link("map/legend")
}

object AuthFlowLinks {
    /**
     * A getter, so each read builds a new Uri equal to the one selection() returns.
     */
    val selection: Uri get() = selection()
    fun selection(): Uri = link("auth/selection")
    fun login(): Uri = link("auth/login")
    fun createAccount(): Uri = link("auth/create")
}

object LoginLinks {
    fun forgotPassword(): Uri = link("auth/password")
}

object LogoutLinks {
    /**
     * Unlike the others, returns an action-only NavDirections to the logoutFragment id with no
     * arguments instead of a URI.
     */
    fun logout(): NavDirections = ActionOnlyNavDirections(R.id.logoutFragment)
}

object AccountLinks {
    fun accountSettings(): Uri = link("account/settings")
}

object EmailVerificationLinks {
    /**
     * shouldSend defaults to false and, being a Boolean, is always written, for example
     * existingAccount=false. pageToRedirect is written as flowType.
     */
    fun emailVerification(email: String, pageToRedirect: Int, shouldSend: Boolean = false): Uri =
        link("email/verification", "email" to email, "flowType" to pageToRedirect, "existingAccount" to shouldSend)
}

object PaymentLinks {
    /**
     * acceptedPaymentMethods defaults to 0 and is never null, so both parameters always appear in
     * the query.
     */
    fun paymentList(paymentMode: Int, acceptedPaymentMethods: Int = 0): Uri =
        link("payments/list", "paymentMode" to paymentMode, "acceptedPaymentMethods" to acceptedPaymentMethods)
}

object VehicleLinks {
    fun vehicleList(vehicleSharingInt: Int): Uri = link("vehicles/list", "vehicleMode" to vehicleSharingInt)
    fun addVehicle(vehicleSharingInt: Int): Uri = link("vehicles/add", "vehicleMode" to vehicleSharingInt)
}

object OnDemandLinks {
    fun router(internalZoneCode: String?, signageCode: String?, locationName: String?): Uri =
        link("ondemand/router", "internalZoneCode" to internalZoneCode, "signageCode" to signageCode, "locationName" to locationName)
    fun confirmation(): Uri = link("ondemand/confirmation")
}

object DiscountLinks {
    fun zone(internalZoneCode: String): Uri = link("discount/zone", "internalZoneCode" to internalZoneCode)
}

object ParkingLinks {
    fun sessions(): Uri = link("sessions")
    fun scan(scanType: Int): Uri = link("sessions/scan", "scanType" to scanType)
    /**
     * All three arguments are non-null Ints, so every one is written as a query parameter.
     */
    fun sessionRouting(config: Int, sessionId: Int, endDate: Int): Uri =
        link("sessions/routing", "config" to config, "currencyFormatUtils" to sessionId, "endDate" to endDate)
}
