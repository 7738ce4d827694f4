package backend

import backend.ParkingService.Companion.int
import backend.ParkingService.Companion.obj
import backend.ParkingService.Companion.objects
import backend.ParkingService.Companion.str
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.time.Instant
import java.util.UUID

/*
 * Stand-in for the connected-vehicles service on the bmw base (webapi/api/) and for the car maker's sign-in:
 * not the real services. The sign-in is a plain page at connected/signin that checks an account of
 * the seed's connectedServices and sends the browser back to itself with the sign-up's state and a code, the
 * redirect the app's web view watches. Linking imports that account's vehicles into the signed-in user's.
 */
internal fun ParkingService.connectedVehicleRoutes() {
    val signups = JsonObject().also { connectedServices.add("signups", it) }
    val links = JsonObject().also { connectedServices.add("links", it) }
    val accounts = connectedServices.getAsJsonArray("accounts").objects()

    // A token this service issued to one of the seed's clients.
    fun client(call: Call) = verified(call.bearer())?.takeIf { it.has("client_id") } ?: fail(401, "PM-401", "Unauthorized")

    fun account(provider: String?, username: String?, password: String?) =
        accounts.firstOrNull { it.str("provider") == provider && it.str("username").equals(username, ignoreCase = true) && it.str("password") == password }

    fun appUser(username: String?, password: String?) = users.firstOrNull {
        (it.str("email").equals(username, ignoreCase = true) || it.str("mobile") == username) && it.str("password") == password
    } ?: fail(400, "SSO-101", "The email or password you entered is incorrect")

    // A sign-up in progress, once the car maker's account has signed in to it.
    fun authorized(state: String?) = state?.let { signups.getAsJsonObject(it) }?.takeIf { it.has("account") }
        ?: fail(400, "PM-400", "The connected-services sign-in has expired")

    fun signIn(signup: JsonObject, username: String?, password: String?): String? {
        val account = account(signup.str("provider"), username, password) ?: return null
        val code = UUID.randomUUID().toString()
        signup.addProperty("account", account.str("username"))
        signup.addProperty("code", code)
        return code
    }

    fun page(state: String, text: String, form: Boolean) = Reply(200, JsonPrimitive(
        "<html><body><h3>Connected vehicles sign-in</h3><p>$text</p>" + (if (form) "<form method=\"post\">" +
            "<input name=\"username\" placeholder=\"Username\"><input name=\"password\" type=\"password\" placeholder=\"Password\">" +
            "<input type=\"hidden\" name=\"state\" value=\"$state\"><button>Sign in</button></form>" else "") + "</body></html>"
    ), mapOf("Content-Type" to "text/html; charset=utf-8"))

    // A failed request here gets the app's error body: status 400, a code, the message, and the
    // message again under error. An OAuth 2.0 token endpoint instead puts a fixed code under
    // error, such as invalid_client or unsupported_grant_type.
    route("POST", "webapi/api/auth/connect/token") { call ->
        val form = call.form()
        val client = connectedServices.getAsJsonArray("clients").objects()
            .firstOrNull { it.str("clientId") == form["client_id"] && it.str("clientSecret") == form["client_secret"] }
            ?: fail(400, "SSO-103", "The client is not known")
        val now = Instant.now().epochSecond
        val claims = obj("client_id" to client.str("clientId"), "scope" to form["scope"], "iat" to now, "exp" to now + ParkingService.TOKEN_SECONDS)
        when (form["grant_type"]) {
            "client_credentials" -> {}
            "password" -> claims.addProperty("sub", appUser(form["username"], form["password"]).int("userId").toString())
            else -> fail(400, "SSO-102", "Unsupported grant type")
        }
        obj("access_token" to sign(claims), "expires_in" to ParkingService.TOKEN_SECONDS, "token_type" to "Bearer")
    }
    route("GET", "webapi/api/registration/connectedservices/signupurl") { call ->
        client(call)
        val provider = call.query["provider"]
        if (accounts.none { it.str("provider") == provider }) fail(400, "PM-400", "No connected services for $provider")
        val state = UUID.randomUUID().toString()
        signups.add(state, obj("provider" to provider))
        obj("signupUrl" to "http://${call.headers.getFirst("Host")}/connected/signin?state=$state", "provider" to provider)
    }
    route("GET", "connected/signin") { call ->
        val state = call.query["state"].orEmpty()
        when {
            !signups.has(state) -> page(state, "This sign-in has expired.", false)
            call.query["code"] != null -> page(state, "Signed in. Returning to the app.", false)
            else -> page(state, "Sign in with your connected-vehicles account.", true)
        }
    }
    // A wrong password shows the form again; a right one sends the browser back with the state and a code.
    route("POST", "connected/signin") { call ->
        val form = call.form()
        val state = form["state"] ?: call.query["state"].orEmpty()
        val signup = signups.getAsJsonObject(state) ?: return@route page(state, "This sign-in has expired.", false)
        val code = signIn(signup, form["username"], form["password"]) ?: return@route page(state, "The username or password is incorrect.", true)
        Reply(302, null, mapOf("Location" to "/connected/signin?state=$state&code=$code"))
    }
    // The same sign-in with the account's credentials sent by the app instead of the page.
    route("POST", "webapi/api/registration/connectedservices/pushoauth") { call ->
        client(call)
        val form = call.form()
        val signup = signups.getAsJsonObject(form["state"].orEmpty()) ?: fail(400, "PM-400", "The connected-services sign-in has expired")
        val code = signIn(signup, form["username"], form["userpassword"]) ?: fail(400, "PM-400", "The username or password is incorrect")
        obj("state" to form["state"], "code" to code)
    }
    // The code is good once, for the sign-up it was issued to.
    route("GET", "webapi/api/registration/connectedservices/customerdetails") { call ->
        client(call)
        val signup = authorized(call.query["state"])
        if (signup.str("code") == null || signup.str("code") != call.query["authorizationcode"]) fail(400, "PM-400", "The authorization code is not valid")
        signup.remove("code")
        val account = accounts.first { it.str("username") == signup.str("account") }
        obj("emailaddress" to account.str("emailaddress"), "firstName" to account.str("firstName"), "lastName" to account.str("lastName"),
            "address" to account.get("address"), "gender" to account.str("gender"), "state" to call.query["state"],
            "vehicles" to account.getAsJsonArray("vehicles").deepCopy())
    }
    // The app's own account confirms the link: the sign-up is then the signed-in user's.
    route("POST", "webapi/api/account/login") { call ->
        client(call)
        val body = call.json()
        val user = appUser(body.str("username"), body.str("currentpassword"))
        authorized(body.str("ExternalState")).addProperty("userId", user.int("userId"))
        obj("id" to user.int("userId").toString(), "email" to user.str("email"), "vehicles" to user.getAsJsonArray("vehicles"))
    }
    // The chosen vehicles of the account, each with its plate, join the user's vehicles (a plate already there gets the vin).
    route("POST", "webapi/api/registration/connectedservices/vehicles") { call ->
        client(call)
        val body = call.json()
        val signup = authorized(body.str("state"))
        if (!signup.has("userId") || signup.int("userId") != body.int("userId")) fail(403, "PM-403", "Sign in to your account to connect vehicles")
        val user = users.first { it.int("userId") == body.int("userId") }
        val account = accounts.first { it.str("username") == signup.str("account") }
        val vehicles = user.getAsJsonArray("vehicles")
        val chosen = body.getAsJsonObject("externalVehicleDetails")?.getAsJsonArray("vehicles")?.objects().orEmpty()
        chosen.forEach { car ->
            val known = account.getAsJsonArray("vehicles").objects().firstOrNull { it.str("vin") == car.str("vin") }
                ?: fail(400, "PM-400", "Vehicle ${car.str("vin")} is not on the connected account")
            val vrn = car.str("vrn")?.trim()?.uppercase()
            val same = vehicles.objects().firstOrNull { it.str("vrn") == vrn && it.str("state") == car.str("state") }
            if (same != null) same.addProperty("vin", known.str("vin"))
            else obj("vrn" to vrn, "state" to car.str("state"), "country" to (car.str("country") ?: "US"), "vin" to known.str("vin"),
                "description" to "${known.str("make")} ${known.str("model")}", "default" to (vehicles.size() == 0)).also {
                checkVehicle(it, vehicles, 0)
                it.addProperty("vehicleId", nextId++)
                vehicles.add(it)
            }
        }
        links.add(user.int("userId").toString(), obj("provider" to signup.str("provider"), "account" to account.str("username")))
        signups.remove(body.str("state"))
        obj("vehicles" to vehicles)
    }
    route("GET", "webapi/api/registration/connectedservices/status") { call ->
        client(call)
        obj("isConnected" to links.has(call.query["userid"].orEmpty()), "userId" to call.query["userid"])
    }
    route("POST", "webapi/api/registration/connectedservices/disconnect") { call ->
        client(call)
        val userId = call.json().str("userId").orEmpty()
        links.remove(userId) ?: fail(404, "PM-404", "No connected account")
        null
    }
    // A password-grant token names the user whose vehicles these are.
    route("PUT", "webapi/api/account/vehicles") { call ->
        val vehicles = user(call).getAsJsonArray("vehicles")
        call.json().getAsJsonArray("vehicles").objects().forEach { vehicle ->
            val old = vehicles.objects().firstOrNull { it.int("vehicleId") == vehicle.int("vehicleId") } ?: fail(404, "PHXX-404", "Vehicle not found")
            checkVehicle(vehicle, vehicles, old.int("vehicleId"))
            vehicles.set(vehicles.indexOf(old), vehicle)
        }
        obj("vehicles" to vehicles)
    }
}
