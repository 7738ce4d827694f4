/*
 * Stand-in for the parking service and the support SDK's service: the state and the
 * answers of LocalBackend. Everything is computed from the request and the state seeded from
 * backend/seed.json: tokens are signed JWTs that later calls must carry, sessions are priced from
 * the zone's rate and the chosen duration, lists return what exists.
 * Bases: coreapi/ (phxx), auth/, sessions/, webapi/api/ (bmw), ujet/api/v2/ (support SDK), the root is primary.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class ParkingService(seed: JsonObject) {

    private class Route(val method: String, val segments: List<String>, val handler: (Call) -> Any?)

    /** One parking action (on-demand session or reservation) of a user. */
    private class Session(
        val id: Int, val userId: Int, val zone: JsonObject, var start: Instant, var stop: Instant,
        val car: JsonObject, val billingMethodId: Int, val spaceNumber: String, var price: JsonObject,
        val typeId: Int = 1, var stopped: Boolean = false, var cancelled: Boolean = false, val ticketUuid: String? = null,
    )

    private val routes = ArrayList<Route>()
    internal val users = seed.getAsJsonArray("users").map { it.asJsonObject }
    private val zones = seed.getAsJsonArray("zones").map { it.asJsonObject }
    private val promotions = seed.getAsJsonArray("promotions").map { it.asJsonObject }
    private val venues = seed.getAsJsonArray("venues").map { it.asJsonObject }
    internal val support = seed.getAsJsonObject("support")
    /** The car maker's sign-in clients and accounts; the links and sign-ins in progress are kept beside them. */
    internal val connectedServices = seed.getAsJsonObject("connectedServices")
    /** The support tenant the SDK signs in to: its company key, subdomain and name. */
    val supportTenant = listOf("company_key" to "companyKey", "subdomain" to "subdomain", "company_name" to "companyName")
        .associate { (pref, field) -> pref to support.str(field)!! }
    private val seedBenefits = seed.getAsJsonArray("membershipBenefits").map { it.asJsonObject }
    private val sessions = ArrayList<Session>()
    private val refreshTokens = HashMap<String, Pair<Int, String>>()
    private val revoked = HashSet<String>()
    private val payPalTokens = HashSet<String>()
    private val verificationCodes = HashMap<Int, String>()
    internal val devices = HashMap<String, Int>()
    private val orders = HashMap<Int, JsonObject>()
    private val tickets = HashMap<String, JsonObject>()
    internal val chats = HashMap<Int?, JsonObject>()
    internal val emails = ArrayList<JsonObject>()
    private val random = SecureRandom()
    private val key = ByteArray(32).also { random.nextBytes(it) }
    internal var nextId = 90001

    init {
        authRoutes()
        accountRoutes()
        paymentRoutes()
        zoneRoutes()
        sessionRoutes()
        reservationRoutes()
        ticketRoutes()
        supportRoutes()
        chatRoutes()
        supportChatRoutes()
        supportCallRoutes()
        supportInCallRoutes()
        supportMenuRoutes()
        supportRatingRoutes()
        supportSurveyRoutes()
        supportMediaRoutes()
        supportRequestRoutes()
        connectedVehicleRoutes()
    }

    fun dispatch(call: Call): Reply {
        val segments = call.path.split('/')
        for (route in routes) {
            call.params.clear()
            if (route.method == call.method && route.segments.size == segments.size &&
                route.segments.indices.all { i -> matches(route.segments[i], segments[i], call) }
            ) {
                return when (val result = route.handler(call)) {
                    is Reply -> result
                    is JsonElement -> Reply(200, result)
                    else -> Reply(200, JsonObject())
                }
            }
        }
        fail(404, "PM-404", "No such endpoint: ${call.method} /${call.path}")
    }

    private fun matches(pattern: String, segment: String, call: Call): Boolean =
        if (pattern.startsWith("{")) true.also { call.params[pattern.trim('{', '}')] = segment }
        else pattern.equals(segment, ignoreCase = true)

    /** A chat or call asks for the survey after it when the company has one in its language. */
    internal fun hasSurvey(lang: String?) = support.getAsJsonArray("surveys")?.objects()?.any { it.str("lang") == lang } == true

    internal fun route(method: String, pattern: String, handler: (Call) -> Any?) {
        routes += Route(method, pattern.trim('/').split('/'), handler)
    }

    // region tokens

    private fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun hmac(text: String) = b64(Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(text.toByteArray()))

    internal fun sign(claims: JsonObject): String {
        val body = b64("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." + b64(claims.toString().toByteArray())
        return body + "." + hmac(body)
    }

    private fun claims(token: String): JsonObject? = runCatching {
        JsonParser.parseString(String(Base64.getUrlDecoder().decode(token.split('.')[1]))).asJsonObject
    }.getOrNull()

    /** The claims of a token this service signed and that has not expired or been revoked. */
    internal fun verified(token: String?): JsonObject? {
        if (token == null || token in revoked || token.count { it == '.' } != 2) return null
        if (hmac(token.substringBeforeLast('.')) != token.substringAfterLast('.')) return null
        // A token with no exp claim counts as expired here, although exp is optional in JWT and
        // leaving it out sets no limit. Every token signed in these files carries exp, so this
        // only turns away tokens from elsewhere.
        return claims(token)?.takeIf { (it["exp"]?.asLong ?: 0) > Instant.now().epochSecond }
    }

    private fun issueTokens(user: JsonObject, clientId: String): JsonObject {
        val now = Instant.now().epochSecond
        val refresh = UUID.randomUUID().toString()
        refreshTokens[refresh] = user.int("userId") to clientId
        return obj(
            "access_token" to sign(obj("sub" to user.int("userId").toString(), "client_id" to clientId,
                "email" to user.str("email"), "iat" to now, "exp" to now + TOKEN_SECONDS)),
            "expires_in" to TOKEN_SECONDS, "refresh_token" to refresh, "scope" to "openid api offline_access",
            "token_type" to "Bearer",
        )
    }

    /** The signed-in user of a call: a bearer or PMAuthenticationToken this service issued. */
    internal fun user(call: Call): JsonObject {
        val claims = verified(call.bearer()) ?: verified(call.headers.getFirst("PMAuthenticationToken")) ?: fail(401, "PM-401", "Unauthorized")
        return users.firstOrNull { it.int("userId").toString() == claims.str("sub") } ?: fail(401, "PM-401", "Unauthorized")
    }

    // endregion

    private fun authRoutes() {
        // Password, refresh and exchange failures come back in the app's error shape: status 400
        // with a code such as SSO-101 and the message under error. An OAuth 2.0 token endpoint
        // instead puts a fixed code under error, such as invalid_grant or unsupported_grant_type.
        route("POST", "auth/connect/token") { call ->
            val form = call.form()
            when (form["grant_type"]) {
                "password" -> {
                    val user = users.firstOrNull {
                        it.str("email").equals(form["username"], ignoreCase = true) || it.str("mobile") == form["username"]
                    }
                    if (user == null || user.str("password") != form["password"]) {
                        fail(400, "SSO-101", "The email or password you entered is incorrect")
                    }
                    issueTokens(user, form["client_id"] ?: "app_password_cred")
                }
                "refresh_token" -> {
                    val (userId, clientId) = refreshTokens[form["refresh_token"]]
                        ?.takeIf { it.second == form["client_id"] } ?: fail(400, "PM-400", "The refresh token is invalid")
                    refreshTokens.remove(form["refresh_token"])
                    issueTokens(users.first { it.int("userId") == userId }, clientId)
                }
                "google_token_exchange" -> {
                    val email = claims(form["token"].orEmpty())?.str("email")
                    val user = users.firstOrNull { it.str("email").equals(email, ignoreCase = true) }
                        ?: fail(400, "SSO-104", "No account is linked to this Google account")
                    issueTokens(user, form["client_id"] ?: "google_pm")
                }
                else -> fail(400, "SSO-102", "Unsupported grant type")
            }
        }
        route("GET", "auth/connect/userInfo") { call ->
            val user = user(call)
            obj("email" to user.str("email"), "email_verified" to user["emailVerified"].asBoolean)
        }
        route("POST", "coreapi/token") { call ->
            val basic = call.headers.getFirst("Authorization")?.takeIf { it.startsWith("Basic ") }
                ?.let { String(Base64.getDecoder().decode(it.removePrefix("Basic ").trim())) }.orEmpty()
            val user = users.firstOrNull { it.str("email").equals(basic.substringBefore(':'), ignoreCase = true) }
            if (user == null || user.str("password") != basic.substringAfter(':')) fail(401, "PM-401", "The email or password you entered is incorrect")
            legacyToken(user)
        }
        route("GET", "coreapi/token/refresh") { call -> legacyToken(user(call)) }
        route("GET", "coreapi/account/reminders") { call ->
            val on = reminders(user(call)).map { it.asString }
            obj("sessionStartEmail" to ("45/Email" in on), "fifteenMinutesRemainingEmail" to ("23/Email" in on), "receiptEmail" to ("212/Email" in on),
                "fifteenMinutesRemainingSms" to ("23/Sms" in on), "sessionEndSms" to ("22/Sms" in on))
        }
        route("PUT", "coreapi/account/reminders") { call ->
            val body = call.json()
            val option = "${body.int("reminderOptionId")}/${body.str("channel")}"
            if (option !in REMINDER_OPTIONS) fail(400, "PHXX-400", "Unknown reminder option $option")
            val on = reminders(user(call))
            on.remove(JsonParser.parseString("\"$option\""))
            if (body["value"]?.asBoolean == true) on.add(option)
            null
        }
        route("DELETE", "coreapi/token") { call -> user(call); revoked += call.bearer()!!; null }
        route("GET", "coreapi/account/identify") { call ->
            val user = user(call)
            obj("canUpgradeMembership" to user["canUpgradeMembership"].asBoolean,
                "currentMembershipTypeId" to user.int("currentMembershipTypeId"),
                "suspended" to user["suspended"].asBoolean,
                "userProfile" to obj("email" to user.str("email"), "mobile" to user.str("mobile")))
        }
        route("GET", "coreapi/account/profile") { call -> profile(user(call)) }
        route("PUT", "coreapi/account/profile") { call ->
            val user = user(call)
            val body = call.json()
            val mobile = body.str("mobile")?.filter { it.isDigit() }
            if (mobile != null && mobile.length != 10) fail(400, "PHXX-400", "Enter a 10-digit phone number")
            body.str("email")?.takeIf { !it.equals(user.str("email"), ignoreCase = true) }?.let { email ->
                if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) fail(400, "PHXX-400", "Email address is not valid")
                if (users.any { it.str("email").equals(email, ignoreCase = true) }) fail(400, "PHXX-400", "Email address already used by another account")
                user.addProperty("email", email)
                user.addProperty("emailVerified", false)
            }
            mobile?.let { user.addProperty("mobile", it) }
            body.str("newPassword")?.let { newPassword ->
                if ((body.str("currentPassword") ?: body.str("password")) != user.str("password")) fail(400, "PHXX-400", "The current password is not correct")
                if (newPassword.length < 8 || newPassword.none { it.isDigit() }) fail(400, "PHXX-400", "Password must be at least 8 characters and contain a number")
                user.addProperty("password", newPassword)
            }
            profile(user)
        }
        route("GET", "coreapi/account/barcode") { call ->
            val user = user(call)
            val session = activeSessions().lastOrNull { it.userId == user.int("userId") }
            obj("code" to "PM-${user.int("userId")}-${session?.id ?: 0}")
        }
        route("GET", "coreapi/Config") { obj("serverTimeUtc" to utc(Instant.now())) }
        route("GET", "coreapi/registration/membershipBenefits") { call ->
            val level = user(call).int("currentMembershipTypeId")
            val benefits = JsonArray().apply { seedBenefits.filter { level == 20 || !it["isReedeemable"].asBoolean }.forEach { add(it) } }
            obj("count" to benefits.size(), "membershipBenefits" to benefits)
        }
        route("PUT", "coreapi/membershipType/{type}") { call ->
            val user = user(call)
            if (call.param("type") != "20") fail(400, "PHXX-400", "Unknown membership type ${call.param("type")}")
            if (user.int("currentMembershipTypeId") == 20) fail(400, "PHXX-400", "You are already a Pro member")
            val method = user.getAsJsonArray("billingMethods").objects().sortedBy { it.int("sortOrder") }
                .firstOrNull { it.str("billingType") in listOf("Creditcard", "Paypal", "Prepaid") } ?: fail(400, "PHXX-400", "Add a card, PayPal or wallet first")
            charge(user, method.int("billingMethodId"), MEMBERSHIP_FEE)
            user.addProperty("currentMembershipTypeId", 20)
            user.addProperty("canUpgradeMembership", false)
            null
        }
        route("POST", "coreapi/registration/client") { call ->
            val body = call.json()
            val email = body.str("email").orEmpty()
            val password = body.str("password").orEmpty()
            val problem = when {
                !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email) -> "Email address is not valid"
                users.any { it.str("email").equals(email, ignoreCase = true) } -> "Email address already used by another account"
                password.length < 8 || password.none { it.isDigit() } || password.none { it.isLetter() } ->
                    "Password must be at least 8 characters and contain a letter and a number"
                else -> null
            }
            if (problem != null) obj("success" to false, "errorMessage" to problem, "errors" to JsonArray().apply { add(problem) })
            else {
                val user = obj("userId" to nextId++, "email" to email, "password" to password, "mobile" to "",
                    "currentMembershipTypeId" to 21, "canUpgradeMembership" to true, "suspended" to false,
                    "emailVerified" to false, "vehicles" to JsonArray(), "billingMethods" to JsonArray(),
                    "promoCodes" to JsonArray(), "favoriteZones" to JsonArray())
                (users as MutableList<JsonObject>).add(user)
                obj("success" to true, "clientId" to user.int("userId").toString())
            }
        }
        route("POST", "coreapi/message/resetpassword") { call ->
            if (call.query["recipient"].isNullOrBlank()) fail(400, "PHXX-400", "An email address is required")
            null
        }
        route("POST", "emailverification/email/sendVerify") { call ->
            verificationCodes[user(call).int("userId")] = (100000 + random.nextInt(900000)).toString()
            null
        }
        route("POST", "emailverification/verificationCode/verify") { call ->
            val user = user(call)
            if (verificationCodes[user.int("userId")] != call.json().str("verification_code")) {
                fail(400, "EV-104", "The verification code is not valid")
            }
            user.addProperty("emailVerified", true)
            null
        }
    }

    private fun accountRoutes() {
        route("GET", "coreapi/account/vehicles") { call ->
            val vehicles = user(call).getAsJsonArray("vehicles")
            obj("count" to vehicles.size(), "vehicles" to vehicles)
        }
        route("POST", "coreapi/account/vehicles") { call ->
            val vehicles = user(call).getAsJsonArray("vehicles")
            val vehicle = call.json()
            checkVehicle(vehicle, vehicles, 0)
            vehicle.addProperty("vehicleId", nextId++)
            if (vehicles.size() == 0) vehicle.addProperty("default", true)
            setDefault(vehicles, vehicle)
            vehicles.add(vehicle)
            obj("id" to vehicle.int("vehicleId"))
        }
        route("PUT", "coreapi/account/vehicle/{id}") { call ->
            val vehicles = user(call).getAsJsonArray("vehicles")
            val old = vehicles.objects().firstOrNull { it.int("vehicleId").toString() == call.param("id") }
                ?: fail(404, "PHXX-404", "Vehicle not found")
            val vehicle = call.json().apply { addProperty("vehicleId", old.int("vehicleId")) }
            checkVehicle(vehicle, vehicles, old.int("vehicleId"))
            setDefault(vehicles, vehicle)
            vehicles.set(vehicles.indexOf(old), vehicle)
            null
        }
        route("DELETE", "coreapi/account/vehicle/{id}") { call ->
            val vehicles = user(call).getAsJsonArray("vehicles")
            val old = vehicles.objects().firstOrNull { it.int("vehicleId").toString() == call.param("id") }
                ?: fail(404, "PHXX-404", "Vehicle not found")
            vehicles.remove(old)
            if (old["default"]?.asBoolean == true) vehicles.objects().firstOrNull()?.addProperty("default", true)
            null
        }
        route("GET", "coreapi/account/favoritezones") { call -> favorites(user(call), null) }
        route("GET", "coreapi/account/favoritezone/{code}") { call ->
            favorites(user(call), call.param("code")).also { if (it.getAsJsonArray("favorites").size() == 0) fail(404, "PHXX-404", "Not a favourite zone") }
        }
        for (method in listOf("POST", "PUT")) route(method, "coreapi/account/favoritezone/{code}") { call ->
            val user = user(call)
            val zone = zone(call.param("code"))
            val codes = user.getAsJsonArray("favoriteZones")
            if (codes.none { it.asString == zone.str("internalZoneCode") }) codes.add(zone.str("internalZoneCode"))
            call.query["description"]?.let { name ->
                (user.getAsJsonObject("favoriteNames") ?: JsonObject().also { user.add("favoriteNames", it) }).addProperty(zone.str("internalZoneCode")!!, name)
            }
            null
        }
        route("DELETE", "coreapi/account/favoritezone/{code}") { call ->
            val codes = user(call).getAsJsonArray("favoriteZones")
            codes.remove(codes.firstOrNull { it.asString == call.param("code") } ?: fail(404, "PHXX-404", "Not a favourite zone"))
            null
        }
        route("GET", "coreapi/account/promos") { call -> obj("discounts" to promoList(user(call), null)) }
        route("GET", "coreapi/account/promo/zone/{code}") { call ->
            zone(call.param("code"))
            obj("discounts" to promoList(user(call), null))
        }
        route("POST", "coreapi/account/promos") { call ->
            val user = user(call)
            val problem = addPromo(user, call.json().str("promoCode").orEmpty().trim())
            obj("discounts" to promoList(user, null),
                "addPromoErrors" to (problem ?: ("Added" to "The promotion code was added")).let { obj("errorType" to it.first, "message" to it.second) })
        }
        route("PUT", "coreapi/parking/active/promo/{id}") { call ->
            val user = user(call)
            val session = session(user, call.param("id"))
            val body = call.json()
            val problem = body.str("promoCode")?.takeIf { it.isNotBlank() }?.let { addPromo(user, it.trim()) }
            val used = ChronoUnit.MINUTES.between(session.start, session.stop).toInt()
            val codes = (body.str("selectedDiscounts").orEmpty().split(',') + listOfNotNull(body.str("promoCode").takeIf { problem == null }))
                .map { it.trim() }.filter { it.isNotEmpty() }.joinToString(",")
            val repriced = quote(session.zone, used, 0, user, codes, session.start)
            val change = repriced.dec("parkingDiscount")!! - session.price.dec("parkingDiscount")!!
            if (change > BigDecimal.ZERO) refund(user, session.billingMethodId, change) else charge(user, session.billingMethodId, change.negate())
            session.price.addProperty("parkingDiscount", repriced.dec("parkingDiscount"))
            session.price.addProperty("totalPrice", session.price.dec("totalPrice")!! - change)
            session.price.add("appliedDiscounts", repriced["appliedDiscounts"])
            obj("hasAddPromoErrors" to (problem != null), "addPromoErrors" to problem?.let { obj("errorType" to it.first, "message" to it.second) },
                "actions" to JsonArray().apply { add(action(session)) })
        }
    }

    /** Adds a promotion code to the account; the reason it can't be added, or null. */
    private fun addPromo(user: JsonObject, code: String): Pair<String, String>? {
        val promotion = promotions.firstOrNull { it.str("promoCode").equals(code, ignoreCase = true) }
        val owned = user.getAsJsonArray("promoCodes")
        val problem = when {
            promotion == null -> "Invalid" to "The promotion code $code does not exist"
            expired(promotion) -> "Expired" to "The promotion code $code has expired"
            owned.any { it.asString == promotion.str("promoCode") } -> "AlreadyAdded" to "The promotion code $code is already on your account"
            else -> null
        }
        if (problem == null) owned.add(promotion!!.str("promoCode"))
        return problem
    }

    private fun favorites(user: JsonObject, only: String?) = obj("favorites" to JsonArray().apply {
        user.getAsJsonArray("favoriteZones").map { it.asString }.filter { only == null || it == only }.forEach { code ->
            zones.firstOrNull { it.str("internalZoneCode") == code }?.let {
                add(obj("internalZoneCode" to code, "description" to (user.getAsJsonObject("favoriteNames")?.str(code) ?: it.str("locationName")),
                    "details" to obj("signageCode" to it.str("signageCode"), "typeId" to it.int("typeId"))))
            }
        }
    })

    private fun legacyToken(user: JsonObject): JsonObject {
        val expires = Instant.now().plusSeconds(TOKEN_SECONDS)
        return obj("token" to sign(obj("sub" to user.int("userId").toString(), "client_id" to "legacy", "exp" to expires.epochSecond)),
            "tokenExpirationUtc" to utc(expires), "clientId" to user.int("userId"), "userId" to user.int("userId"), "email" to user.str("email"))
    }

    private fun reminders(user: JsonObject): JsonArray = user.getAsJsonArray("reminders")
        ?: JsonArray().apply { listOf("45/Email", "212/Email", "23/Sms").forEach { add(it) } }.also { user.add("reminders", it) }

    private fun profile(user: JsonObject) = obj("email" to user.str("email"), "mobile" to user.str("mobile"))

    internal fun checkVehicle(vehicle: JsonObject, vehicles: JsonArray, ownId: Int) {
        val vrn = vehicle.str("vrn")?.trim()?.uppercase()
        if (vrn.isNullOrEmpty() || !Regex("[A-Z0-9 -]{2,10}").matches(vrn)) fail(400, "PHXX-400", "Enter a valid license plate")
        vehicle.addProperty("vrn", vrn)
        if (vehicles.objects().any { it.int("vehicleId") != ownId && it.str("vrn") == vrn && it.str("state") == vehicle.str("state") }) {
            fail(400, "PHXX-400", "This vehicle is already on your account")
        }
    }

    private fun setDefault(vehicles: JsonArray, vehicle: JsonObject) {
        if (vehicle["default"]?.asBoolean == true) vehicles.objects().forEach { it.addProperty("default", false) }
    }

    private fun paymentRoutes() {
        route("GET", "coreapi/account/paymentmethods") { call -> orderedMethods(user(call)) }
        route("POST", "coreapi/account/paymentmethods/order") { call ->
            val user = user(call)
            val methods = user.getAsJsonArray("billingMethods").objects()
            val order = call.json().getAsJsonArray("paymentMethodOrder")?.objects().orEmpty()
            order.forEach { entry ->
                val method = methods.firstOrNull { it.int("billingMethodId") == entry.int("billingMethodId") }
                    ?: fail(400, "PHXX-400", "Unknown payment method ${entry.int("billingMethodId")}")
                method.addProperty("sortOrder", entry.int("sortOrder"))
                method.addProperty("preferred", entry["preferred"]?.asBoolean == true)
            }
            orderedMethods(user)
        }
        route("POST", "coreapi/account/paymentmethod/card/{status}") { call ->
            val request = call.json()
            val number = request.str("cardNumber").orEmpty().filter { it.isDigit() }
            if (number.length !in 13..19 || !luhn(number)) fail(400, "PHXX-400", "The card number is not valid")
            val expiry = LocalDateTime.of(request.int("expiryYear"), request.int("expiryMonth").coerceIn(1, 12), 1, 0, 0).plusMonths(1)
            if (request.int("expiryMonth") !in 1..12 || expiry.isBefore(LocalDateTime.now())) fail(400, "PHXX-400", "The card has expired")
            val status = call.param("status").uppercase()
            val card = obj("cardBrand" to (request.str("cardBrand")?.lowercase() ?: brand(number)), "cardStatus" to status,
                "expiryMonth" to request.int("expiryMonth"), "expiryYear" to request.int("expiryYear"),
                "last4Digits" to number.takeLast(4), "zipCode" to request.str("zipCode"))
            val methods = user(call).getAsJsonArray("billingMethods")
            val existing = methods.objects().firstOrNull { it.getAsJsonObject("creditCard")?.str("cardStatus") == status }
            if (existing != null) existing.add("creditCard", card)
            else methods.add(newMethod(methods, "Creditcard").apply { add("creditCard", card) })
            null
        }
        route("DELETE", "coreapi/account/paymentmethod/card/{status}") { call ->
            removeMethod(user(call)) { it.getAsJsonObject("creditCard")?.str("cardStatus").equals(call.param("status"), ignoreCase = true) }
        }
        route("POST", "coreapi/account/paymentmethod/wallet") { call ->
            val request = call.json()
            val amount = request.dec("rebuildAmount") ?: BigDecimal.ZERO
            if (amount < BigDecimal("10")) fail(400, "PHXX-400", "The wallet reload amount must be at least $10.00")
            val methods = user(call).getAsJsonArray("billingMethods")
            val wallet = methods.objects().firstOrNull { it.has("wallet") && !it["wallet"].isJsonNull }?.getAsJsonObject("wallet")
                ?: obj("balance" to amount).also { methods.add(newMethod(methods, "Prepaid").apply { add("wallet", it) }) }
            wallet.addProperty("replenishmentAmount", amount)
            request.str("firstname")?.let { wallet.addProperty("firstname", it) }
            request.str("lastname")?.let { wallet.addProperty("lastname", it) }
            request.get("walletAddress")?.let { wallet.add("walletAddress", it) }
            null
        }
        route("DELETE", "coreapi/account/paymentmethod/wallet") { call -> removeMethod(user(call)) { it.has("wallet") && !it["wallet"].isJsonNull } }
        route("DELETE", "coreapi/account/paymentmethod/paypal") { call -> removeMethod(user(call)) { it.has("payPal") && !it["payPal"].isJsonNull } }
        route("GET", "coreapi/registration/paymentoptions/paypal-approval") { call ->
            user(call)
            val token = "EC-" + UUID.randomUUID().toString().take(17).uppercase()
            payPalTokens += token
            val host = "http://" + call.headers.getFirst("Host") + "/"
            obj("url" to "${host}paypal/approve?token=$token", "returnUrl" to "${host}paypal/return",
                "cancelUrl" to "${host}paypal/cancel", "token" to token)
        }
        route("POST", "coreapi/account/paymentmethod/paypal") { call ->
            val user = user(call)
            val request = call.json()
            if (!payPalTokens.remove(request.str("token"))) fail(400, "PHXX-400", "The PayPal approval is not valid")
            val methods = user.getAsJsonArray("billingMethods")
            methods.add(newMethod(methods, "Paypal").apply {
                addProperty("preferred", request["isPreferred"]?.asBoolean == true)
                add("payPal", obj("name" to user.str("email"), "token" to request.str("token"), "createdUtc" to utc(Instant.now())))
            })
            null
        }
        route("POST", "coreapi/account/paymentMethod/digitalpay") { call ->
            val provider = call.json().str("provider").orEmpty()
            if (!provider.equals("GooglePay", ignoreCase = true)) fail(400, "PHXX-400", "Unsupported digital wallet $provider")
            val methods = user(call).getAsJsonArray("billingMethods")
            methods.objects().firstOrNull { it.str("billingType") == "GooglePay" }
                ?: newMethod(methods, "GooglePay").also { methods.add(it) }
        }
        // CapeLotId names a zone, or an event lot (the event checkout sends the lot's id).
        route("GET", "coreapi/paymentoptions/zone") { call ->
            val id = call.query["capelotid"]
            paymentOptions(zones.firstOrNull { it.int("zoneId").toString() == id || it.str("internalZoneCode") == id } ?: lot(id))
        }
    }

    private fun orderedMethods(user: JsonObject) = obj("orderedBillingMethods" to JsonArray().apply {
        user.getAsJsonArray("billingMethods").objects().sortedBy { it.int("sortOrder") }.forEachIndexed { index, method ->
            method.addProperty("effectiveOrder", index + 1)
            add(method)
        }
    }, "error" to "")

    private fun newMethod(methods: JsonArray, type: String) = obj("billingMethodId" to nextId++, "billingType" to type,
        "preferred" to (methods.size() == 0), "sortOrder" to methods.size() + 1, "effectiveOrder" to methods.size() + 1)

    private fun removeMethod(user: JsonObject, which: (JsonObject) -> Boolean): Any? {
        val methods = user.getAsJsonArray("billingMethods")
        methods.remove(methods.objects().firstOrNull(which) ?: fail(404, "PHXX-404", "Payment method not found"))
        return null
    }

    private fun luhn(number: String) = number.reversed().mapIndexed { i, c ->
        val d = c - '0'
        if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
    }.sum() % 10 == 0

    /**
     * Only the first one or two digits are read. Every number starting with 5 is named mastercard
     * and every one starting with 6 is named discover. Any other start, including Mastercard's
     * 2-series and Diners Club's 36 and 38, is named jcb, although the card networks give JCB only
     * the 3528 to 3589 range.
     */
    private fun brand(number: String) = when {
        number.startsWith("4") -> "visa"
        number.startsWith("34") || number.startsWith("37") -> "americanexpress"
        number.startsWith("5") -> "mastercard"
        number.startsWith("6") -> "discover"
        else -> "jcb"
    }

    private fun paymentOptions(zone: JsonObject) = obj("androidPayAccepted" to false, "applePayAccepted" to false,
        "creditCardTypesAccepted" to JsonArray().apply { listOf("visa", "mastercard", "americanexpress", "discover").forEach { add(it) } },
        "googlePayAccepted" to true, "paypalAccepted" to (zone.str("type") != "startStop"), "walletAccepted" to true)

    // region zones and prices

    private fun zone(code: String?): JsonObject =
        zones.firstOrNull { it.str("internalZoneCode") == code } ?: eventZone(code) ?: fail(404, "PHXX-404", "Zone $code was not found")

    private fun zoneRoutes() {
        for (path in listOf("coreapi/parking/zone/{code}", "coreapi/zone/{code}")) route("GET", path) { call ->
            val user = if (path.contains("parking")) user(call) else null
            val session = call.query["parkingactionid"]?.toIntOrNull()?.let { id -> sessions.firstOrNull { it.id == id } }
            val zone = zone(call.param("code"))
            // A reservable zone asked for a window is quoted for it (the reserve map's lot price).
            val start = call.query["startdate"]?.takeIf { zone.has("capacity") && session == null }?.let { window(it, zone, Instant.now()) }
            obj("zones" to JsonArray().apply { add(if (start == null) zoneWire(zone, user, session)
                else reservationZone(zone, start, window(call.query["enddate"], zone, start.plus(2, ChronoUnit.HOURS)))) })
        }
        for (path in listOf("coreapi/parking/zones/{signage}", "coreapi/zones/{signage}")) route("GET", path) { call ->
            val user = if (path.contains("parking")) user(call) else null
            val found = zones.filter { it.str("signageCode") == call.param("signage") }
            if (found.isEmpty()) fail(404, "PHXX-404", "No zone has the signage code ${call.param("signage")}")
            obj("zones" to JsonArray().apply { found.forEach { add(zoneWire(it, user, null)) } })
        }
        route("GET", "api/locations/v1/pins") { call ->
            val q = call.query
            val (top, left) = (q["topleftlatitude"]?.toDoubleOrNull() ?: 90.0) to (q["topleftlongitude"]?.toDoubleOrNull() ?: -180.0)
            val (bottom, right) = (q["bottomrightlatitude"]?.toDoubleOrNull() ?: -90.0) to (q["bottomrightlongitude"]?.toDoubleOrNull() ?: 180.0)
            val inside = zones.filter {
                val info = it.getAsJsonObject("zoneInfo")
                info.dec("latitude")!!.toDouble() in bottom..top && info.dec("longitude")!!.toDouble() in left..right
            }
            obj("zones" to JsonArray().apply { inside.forEach { add(pin(it, q["includeavailability"] == "true")) } },
                "clusters" to JsonArray(), "spaces" to JsonArray(), "streets" to JsonArray())
        }
        route("GET", "api/locations/v1/locations/{pk}/entitlements") { call ->
            val zone = zones.firstOrNull { it.int("zoneId").toString() == call.param("pk") } ?: fail(404, "PHXX-404", "Location ${call.param("pk")} was not found")
            pin(zone, false).apply {
                add("amenities", remove("amenitiesJSON")); add("restrictions", remove("restrictionsJSON"))
                addProperty("isActive", true); addProperty("sourceAppRestricted", false)
                add("sourceAppKeys", JsonArray().apply { add(call.headers.getFirst("SourceAppKey") ?: "") })
            }
        }
        route("GET", "coreapi/zone/qr/{qr}") { call ->
            val code = call.param("qr").substringAfterLast('/')
            val zone = zones.firstOrNull { it.str("signageCode") == code || it.str("internalZoneCode") == code } ?: fail(404, "PHXX-404", "No zone has the QR code $code")
            obj("zones" to JsonArray().apply { add(zoneWire(zone, null, null)) })
        }
        route("GET", "coreapi/zoneoptions/{code}") { call ->
            val zone = zone(call.param("code"))
            obj("internalZoneCode" to zone.str("internalZoneCode"), "payBySpace" to zone.has("spaces"),
                "spaceValidationFlag" to zone.has("spaces"), "isPayBySpace" to zone.has("spaces"), "isRequireSpaceValidation" to zone.has("spaces"), "accessCodeOption" to if (zone.has("guestPassCodes")) "Optional" else "None")
        }
        route("POST", "verify") { call ->
            if (call.headers.getFirst("x-api-key").isNullOrBlank()) fail(403, "PM-403", "An API key is required")
            val body = call.json()
            val zone = zones.firstOrNull { it.str("internalZoneCode") == body.str("zone") }
            val pass = zone?.getAsJsonArray("guestPassCodes")?.objects()?.firstOrNull { it.str("code").equals(body.str("code")?.trim(), ignoreCase = true) }
            when {
                pass == null -> obj("zone" to 0, "active" to 0, "errorCode" to "GP-404", "errorMessage" to "This guest pass code is not valid here")
                LocalDateTime.parse(pass.str("endDate")).isBefore(LocalDateTime.now()) ->
                    obj("zone" to zone.int("zoneId"), "active" to 0, "errorCode" to "GP-410", "errorMessage" to "This guest pass has expired")
                else -> obj("zone" to zone.int("zoneId"), "active" to 1)
            }
        }
        route("GET", "coreapi/spaces/{code}/{space}") { call ->
            val zone = zone(call.param("code"))
            val space = call.param("space")
            if (zone.getAsJsonArray("spaces")?.any { it.asString == space } != true) fail(400, "PHXX-400", "Space $space is not in this zone")
            if (activeSessions().any { it.zone === zone && it.spaceNumber == space }) fail(400, "PHXX-400", "Space $space is already paid for")
            obj("internalZoneCode" to zone.str("internalZoneCode"), "spaceNumber" to space, "isValid" to true)
        }
        route("GET", "coreapi/parking/price/{code}") { call -> priceResponse(call, user(call)) }
        route("GET", "coreapi/price/{code}") { call ->
            val response = priceResponse(call, null)
            obj("price" to JsonArray().apply { add(response.getAsJsonObject("price").apply { addProperty("membershipTypeId", 21) }) },
                "currency" to "USD")
        }
    }

    /** A zone as a map pin, its availability scored from the sessions parked in it now. */
    private fun pin(zone: JsonObject, availability: Boolean): JsonObject {
        val info = zone.getAsJsonObject("zoneInfo")
        val closed = zone.has("parkingNotAllowedReason")
        val parked = activeSessions().count { it.zone === zone && !it.start.isAfter(Instant.now()) }
        val places = zone.getAsJsonArray("spaces")?.size() ?: zone.int("capacity").takeIf { it > 0 } ?: 8
        val point = obj("latitude" to info.str("latitude"), "longitude" to info.str("longitude"))
        val restrictions = JsonArray().apply { zone.str("parkingNotAllowedReason")?.let { add(obj("code" to "NOPARKING", "name" to "No parking", "description" to it, "imagepath" to "")) } }
        val offStreet = zone.has("spaces") || zone.has("gated")
        // The location type is an amenity code, which the map's filters count and match.
        val (code, name) = if (offStreet) "OFFSTREET" to "Off street" else "ONSTREET" to "On street"
        val amenities = JsonArray().apply { add(obj("code" to code, "name" to name, "description" to "", "imagepath" to "")) }
        return obj("locationID" to zone.str("internalZoneCode"), "supplierID" to "1", "pk" to zone.int("zoneId").toString(),
            "amenitiesJSON" to amenities, "restrictionsJSON" to restrictions, "zoneRestricted" to closed,
            "availability" to if (availability) obj("score" to (100 * (places - parked) / places).coerceAtLeast(0), "allowance" to if (closed) "CLOSED" else "OPEN") else null,
            "loadingZoneLengthFt" to 0, "restrictionDescription" to zone.str("parkingNotAllowedReason"), "description" to info.str("description"),
            "geoJson" to obj("coordinates" to JsonArray().apply { add(point) }),
            "pinJson" to obj("parkingActionType" to if (zone.has("capacity")) "Reservation" else "OnDemand", "locationName" to zone.str("locationName"),
                "signageCode" to zone.str("signageCode"), "type" to when { zone.has("capacity") -> "Reservation"; offStreet -> "Garage"; else -> "OnStreet" }))
    }

    private fun zoneWire(zone: JsonObject, user: JsonObject?, extending: Session?): JsonObject {
        val used = extending?.let { ChronoUnit.MINUTES.between(it.start, it.stop).toInt() } ?: 0
        val max = zone.int("maxMinutes") - used
        val min = zone.int("minMinutes")
        val info = zone.getAsJsonObject("zoneInfo")
        val allowed = !zone.has("parkingNotAllowedReason") && max >= min
        val selections = JsonArray().apply {
            for (hour in 0..max / 60) add(obj("hour" to hour, "minutes" to JsonArray().apply {
                (0..45 step 15).map { hour * 60 + it }.filter { it in min..max }.forEach { add(it % 60) }
            }))
        }
        val stopLimit = LocalDateTime.now(ZoneId.of(zone.str("timeZone"))).plusMinutes(max.toLong())
        return obj(
            "zoneId" to zone.int("zoneId"), "internalZoneCode" to zone.str("internalZoneCode"),
            "signageCode" to zone.str("signageCode"), "locationName" to zone.str("locationName"),
            "type" to zone.str("type"), "typeId" to zone.int("typeId"), "countryCode" to "US", "isAvailable" to allowed,
            "supplierId" to "1", "supplierName" to "${info.str("city")} Parking",
            "zoneType" to zone.str("type"), "isNewGarageImplementation" to (zone["gated"]?.asBoolean == true),
            "garageImplementations" to JsonArray().apply { if (zone["gated"]?.asBoolean == true) add(zone.str("type")) },
            "zoneInfo" to info.deepCopy().apply { addProperty("zoneTypeId", zone.int("typeId")); addProperty("capeLotId", zone.int("zoneId")) },
            "gpsPoints" to JsonArray().apply { add(obj("latitude" to info.dec("latitude"), "longitude" to info.dec("longitude"), "zoneGpsType" to "Center")) },
            "zoneServices" to (zone.getAsJsonArray("zoneServices")?.deepCopy() ?: JsonArray()), "zoneRedemptionInstructions" to JsonArray(),
            "parkInfo" to obj(
                "isParkingAllowed" to allowed,
                "parkingNotAllowedReason" to (zone.str("parkingNotAllowedReason") ?: if (!allowed) "Maximum parking time reached" else null),
                "isStartDuration" to (zone.str("type") == "startDuration"), "isPayBySpace" to zone.has("spaces"),
                "isRequireSpaceValidation" to zone.has("spaces"), "accessCodeOption" to "NotAccepted",
                "isCanMoveStopTime" to true, "hasDurationSelections" to true, "isGroupParkingZone" to false,
                "startTimeLocal" to local(Instant.now(), zone), "maxStopTimeLocal" to stopLimit.format(FORMAT),
                "maxParkingTime" to obj("totalMinutes" to max.coerceAtLeast(0)),
                "durationSelections" to obj("hasHourMinuteSelections" to true, "hasDaySelections" to false,
                    "hourMinuteDurationSelections" to selections, "dayDurationSelections" to JsonArray()),
                "timeBlocks" to JsonArray().apply {
                    add(obj("timeblockId" to 1, "name" to "Minutes", "minimumValue" to min, "maximumValue" to max.coerceAtLeast(0),
                        "quantity" to min, "isFixed" to false, "timeBlockType" to "Consecutive", "timeBlockUnit" to "Minutes",
                        "maxStopTimeLocal" to stopLimit.format(FORMAT)))
                },
                "paymentOptions" to paymentOptions(zone),
                "promotion" to (user?.let { promoList(it, null) } ?: JsonArray()),
            ),
        )
    }

    private fun minutes(quantity: String?, unit: String?): Int {
        val amount = quantity?.toDoubleOrNull() ?: fail(400, "PHXX-400", "A parking duration is required")
        val factor = when (unit?.lowercase()) { "hours" -> 60; "days" -> 1440; else -> 1 }
        return (amount * factor).toInt()
    }

    /** Checks the zone's rules for parking [minutes] more (on top of [used]) and prices it. */
    private fun quote(zone: JsonObject, minutes: Int, used: Int, user: JsonObject?, discounts: String?, start: Instant): JsonObject {
        zone.str("parkingNotAllowedReason")?.let { fail(400, "PHXX-400", it) }
        // A start/stop session has no duration until it is stopped, so it is quoted and started with none.
        val open = minutes == 0 && used == 0 && zone.str("type") == "startStop"
        if (!open && used == 0 && minutes < zone.int("minMinutes")) fail(400, "PHXX-400", "The minimum parking time here is ${zone.int("minMinutes")} minutes")
        if ((!open && minutes <= 0) || used + minutes > zone.int("maxMinutes")) {
            fail(400, "PHXX-400", "The maximum parking time here is ${zone.int("maxMinutes")} minutes")
        }
        val parking = zone.dec("ratePerHour")!!.multiply(BigDecimal(minutes)).divide(BigDecimal(60), 2, RoundingMode.HALF_UP)
        val fee = if (used == 0 && user?.int("currentMembershipTypeId") != 20) zone.dec("serviceFee")!! else BigDecimal.ZERO
        val codes = discounts.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        val applied = codes.mapNotNull { code -> promotions.firstOrNull { it.str("promoCode").equals(code, ignoreCase = true) } }
            .filter { !expired(it) && user?.getAsJsonArray("promoCodes")?.any { c -> c.asString == it.str("promoCode") } == true }
        val discount = applied.fold(BigDecimal.ZERO) { sum, it -> sum + it.dec("discount")!! }.min(parking)
        val stop = start.plus(minutes.toLong(), ChronoUnit.MINUTES)
        return obj("parkingPrice" to parking, "parkingDiscount" to discount, "serviceFee" to fee, "serviceFeeDiscount" to BigDecimal.ZERO,
            "totalPrice" to parking - discount + fee, "isParkingAllowed" to "true", "isShowvat" to false, "isHasValidations" to false,
            "appliedDiscounts" to JsonArray().apply { applied.forEach { add(it.str("promoCode")) } },
            "parkingStartTimeUtc" to utc(start), "parkingStopTimeUtc" to utc(stop), "timeZoneStandardName" to zone.str("timeZone"),
            "rejectedDiscounts" to JsonArray().apply { (codes.map { it.uppercase() } - applied.map { it.str("promoCode")!!.uppercase() }.toSet()).forEach { add(it) } })
    }

    private fun priceResponse(call: Call, user: JsonObject?): JsonObject {
        val zone = zone(call.param("code"))
        val session = call.query["parkingactionid"]?.toIntOrNull()?.let { id -> sessions.firstOrNull { it.id == id && !it.stopped } }
        val used = session?.let { ChronoUnit.MINUTES.between(it.start, it.stop).toInt() } ?: 0
        val start = session?.stop ?: Instant.now()
        val price = quote(zone, minutes(call.query["timeblockquantity"], call.query["timeblockunit"]), used, user, call.query["selecteddiscounts"], start)
        val rejected = price.remove("rejectedDiscounts").asJsonArray
        price.addProperty("billingMethodId", call.query["selectedbillingmethodid"]?.toIntOrNull())
        return obj("currency" to "USD", "currencySymbol" to "$", "cultureCode" to "en-US", "isParkingAllowed" to true,
            "timeZoneStandardName" to zone.str("timeZone"),
            "parkingStartTimeUtc" to price.str("parkingStartTimeUtc"), "parkingStopTimeUtc" to price.str("parkingStopTimeUtc"),
            "parkingStartTimeLocal" to local(start, zone), "parkingStopTimeLocal" to local(Instant.parse(price.str("parkingStopTimeUtc") + "Z"), zone),
            "maxParkingTime" to obj("totalMinutes" to zone.int("maxMinutes") - used), "price" to price,
            "hasPromoErrors" to (rejected.size() > 0),
            "selectedPromoErrors" to if (rejected.size() > 0) "Not applied: " + rejected.joinToString { it.asString } else null)
    }

    private fun expired(promotion: JsonObject) = LocalDateTime.parse(promotion.str("endDate")).isBefore(LocalDateTime.now())

    private fun promoList(user: JsonObject, zone: JsonObject?) = JsonArray().apply {
        user.getAsJsonArray("promoCodes").forEach { code ->
            promotions.firstOrNull { it.str("promoCode") == code.asString }?.let {
                add(obj("promoCode" to it.str("promoCode"), "promotionId" to it.int("promotionId"), "description" to it.str("description"),
                    "endDate" to it.str("endDate"), "usageCount" to sessions.count { s -> s.userId == user.int("userId") &&
                        s.price.getAsJsonArray("appliedDiscounts")?.any { c -> c.asString == it.str("promoCode") } == true }))
            }
        }
    }

    // endregion

    // region sessions

    private fun activeSessions() = sessions.filter { !it.stopped && it.stop.isAfter(Instant.now()) }

    private fun sessionRoutes() {
        for (path in listOf("sessions/v1/parking/active", "coreapi/parking/active")) route("POST", path) { call ->
            val body = call.json()
            if ((body.int("orderId")) != 0) confirmOrder(user(call), body) else startSession(user(call), body)
        }
        for (path in listOf("sessions/v1/parking/active/{id}", "coreapi/parking/active/{id}")) route("PUT", path) { call ->
            val session = session(user(call), call.param("id"))
            if (session.typeId != 1 || !session.stop.isAfter(Instant.now())) fail(400, "PHXX-400", "This session can no longer be extended")
            val body = call.json()
            val added = minutes(body.str("timeBlockQuantity"), body.str("timeBlockUnit"))
            val used = ChronoUnit.MINUTES.between(session.start, session.stop).toInt()
            val price = quote(session.zone, added, used, user(call), body.str("selectedDiscounts"), session.stop)
            charge(user(call), session.billingMethodId, price.dec("totalPrice")!!)
            session.stop = session.stop.plus(added.toLong(), ChronoUnit.MINUTES)
            listOf("parkingPrice", "parkingDiscount", "totalPrice").forEach { session.price.addProperty(it, session.price.dec(it)!! + price.dec(it)!!) }
            session.price.addProperty("parkingStopTimeUtc", utc(session.stop))
            obj("parkingActionId" to session.id, "orderId" to session.id, "totalPrice" to price.dec("totalPrice"))
        }
        route("GET", "coreapi/parking/active") { call ->
            val userId = user(call).int("userId")
            val type = call.query["parkingactiontype"]?.toIntOrNull()
            val actions = JsonArray().apply {
                activeSessions().filter { it.userId == userId && (type == null || type == 0 || it.typeId == type) }.forEach { add(action(it)) }
            }
            obj("count" to actions.size(), "totalPages" to 1, "actions" to actions)
        }
        route("GET", "coreapi/active") { fail(401, "PM-401", "Sign in to see your sessions") }
        route("GET", "coreapi/parking/active/{id}") { call ->
            obj("actions" to JsonArray().apply { add(action(session(user(call), call.param("id")))) })
        }
        route("DELETE", "coreapi/parking/active/{id}") { call ->
            val user = user(call)
            val session = session(user, call.param("id"))
            val now = Instant.now()
            if (session.stopped || !session.stop.isAfter(now)) fail(400, "PHXX-400", "This session has already ended")
            if (session.start.isAfter(now)) {
                session.cancelled = true
                refund(user, session.billingMethodId, session.price.dec("totalPrice")!!)
            } else if (session.ticketUuid != null) {
                settleTicket(user, session, now)
            } else if (session.zone.str("type") == "startStop") {
                // Start-stop zones charge only the minutes used: the rest of any prepaid time is refunded, the minutes past it charged.
                val usedMinutes = ChronoUnit.MINUTES.between(session.start, now).coerceAtLeast(1)
                val rate = session.zone.dec("ratePerHour")!!
                val usedPrice = rate.multiply(BigDecimal(usedMinutes)).divide(BigDecimal(60), 2, RoundingMode.HALF_UP)
                val refund = session.price.dec("parkingPrice")!! - session.price.dec("parkingDiscount")!! - usedPrice
                refund(user, session.billingMethodId, refund)
                session.price.addProperty("totalPrice", session.price.dec("totalPrice")!! - refund)
            }
            session.stopped = true
            session.stop = now
            session.price.addProperty("parkingStopTimeUtc", utc(now))
            action(session)
        }
        route("GET", "coreapi/parking/history/{page}/{count}") { call ->
            val userId = user(call).int("userId")
            val page = call.param("page").toInt().coerceAtLeast(1)
            val count = call.param("count").toInt().coerceAtLeast(1)
            val past = sessions.filter { it.userId == userId && (it.stopped || !it.stop.isAfter(Instant.now())) }.sortedByDescending { it.stop }
            obj("actions" to JsonArray().apply {
                past.drop((page - 1) * count).take(count).forEach { add(action(it).apply { addProperty("historicalPageNumber", page) }) }
            }, "hasAddPromoErrors" to false)
        }
    }

    private fun session(user: JsonObject, id: String) =
        sessions.firstOrNull { it.id.toString() == id && it.userId == user.int("userId") } ?: fail(404, "PHXX-404", "Parking session $id was not found")

    private fun startSession(user: JsonObject, body: JsonObject): JsonObject {
        val zone = zone(body.str("internalZoneCode") ?: body.getAsJsonObject("zone")?.str("internalZoneCode") ?: body.str("zoneCode"))
        if (zone.has("capacity")) fail(400, "PHXX-400", "${zone.str("locationName")} takes reservations only")
        val space = body.str("spaceNumber").orEmpty()
        if (zone.has("spaces")) {
            if (zone.getAsJsonArray("spaces").none { it.asString == space }) fail(400, "PHXX-400", "Enter a valid space number for this zone")
            if (activeSessions().any { it.zone === zone && it.spaceNumber == space }) fail(400, "PHXX-400", "Space $space is already paid for")
        }
        val car = user.getAsJsonArray("vehicles").objects().firstOrNull { it.int("vehicleId") == body.int("vehicleId") }
            ?: body.str("vehicleVrn")?.let { obj("vehicleId" to 0, "vrn" to it.uppercase(), "state" to body.str("vehicleVrnState")) }
            ?: fail(400, "PHXX-400", "Select a vehicle")
        if (activeSessions().any { it.userId == user.int("userId") && it.zone === zone && it.car.str("vrn") == car.str("vrn") }) {
            fail(400, "PHXX-400", "${car.str("vrn")} is already parked in this zone; extend that session instead")
        }
        val now = Instant.now()
        val minutes = minutes(body.str("timeBlockQuantity") ?: body.str("duration"), body.str("timeBlockUnit"))
        val promotion = promotions.firstOrNull { it.int("promotionId") == body.int("promotionId") }?.str("promoCode")
        val price = quote(zone, minutes, 0, user, body.str("selectedDiscounts") ?: promotion, now)
        price.remove("rejectedDiscounts")
        val billingId = billingMethod(user, body)
        charge(user, billingId, price.dec("totalPrice")!!)
        price.addProperty("billingMethodId", billingId)
        // A start/stop session (no duration) holds the zone's longest stay until it is stopped.
        val stop = now.plus((minutes.takeIf { it > 0 } ?: zone.int("maxMinutes")).toLong(), ChronoUnit.MINUTES)
        val session = Session(nextId++, user.int("userId"), zone, now, stop, car, billingId, space, price)
        sessions += session
        return obj("parkingActionId" to session.id, "orderId" to session.id, "totalPrice" to price.dec("totalPrice"))
    }

    private fun billingMethod(user: JsonObject, body: JsonObject): Int {
        val id = body.int("selectedBillingMethodId").takeIf { it != 0 } ?: body.int("billingMethodId")
        val digital = body.getAsJsonObject("digitalPayPaymentInfo") ?: body.getAsJsonObject("paymentInfo")?.getAsJsonObject("digitalPayPaymentInfo")
        return when {
            user.getAsJsonArray("billingMethods").objects().any { it.int("billingMethodId") == id } -> id
            digital != null -> 0
            else -> fail(400, "PHXX-400", "Select a payment method")
        }
    }

    private fun wallet(user: JsonObject, billingId: Int) = user.getAsJsonArray("billingMethods").objects()
        .firstOrNull { it.int("billingMethodId") == billingId }?.getAsJsonObject("wallet")

    private fun charge(user: JsonObject, billingId: Int, amount: BigDecimal) {
        val wallet = wallet(user, billingId) ?: return
        val balance = wallet.dec("balance") ?: BigDecimal.ZERO
        if (balance < amount) fail(400, "PHXX-400", "Your wallet balance of $$balance does not cover $$amount")
        wallet.addProperty("balance", balance - amount)
    }

    private fun refund(user: JsonObject, billingId: Int, amount: BigDecimal) {
        wallet(user, billingId)?.let { it.addProperty("balance", (it.dec("balance") ?: BigDecimal.ZERO) + amount) }
    }

    /** A session in the app's ActionInfo shape. */
    private fun action(session: Session): JsonObject {
        val now = Instant.now()
        val live = !session.stopped && session.stop.isAfter(now)
        return obj("id" to session.id, "masterId" to session.id, "zone" to zoneWire(session.zone, null, null), "parkingPrice" to obj("parkingPrice" to session.price.dec("totalPrice")),
            "priceDetail" to session.price, "car" to session.car,
            "spaceNumber" to session.spaceNumber, "startUtc" to utc(session.start), "stopUtc" to utc(session.stop),
            "startLocal" to local(session.start, session.zone), "stopLocal" to local(session.stop, session.zone), "nowUtc" to utc(now),
            "canStop" to live, "canExtend" to (live && session.typeId == 1 && ChronoUnit.MINUTES.between(session.start, session.stop) < session.zone.int("maxMinutes")),
            "timeZoneStandardName" to session.zone.str("timeZone"), "currency" to "USD", "currencySymbol" to "$", "cultureCode" to "en-US",
            "paidMinutes" to ChronoUnit.MINUTES.between(session.start, session.stop), "isCancelled" to session.cancelled,
            "type" to if (session.typeId == 1) "OnDemand" else "Reservation", "typeId" to session.typeId,
            "internalZoneCode" to session.zone.str("internalZoneCode"), "billingMethodId" to session.billingMethodId,
            "gatedExternalUuid" to session.ticketUuid, "identifier" to if (session.typeId == 2) obj("number" to session.id.toString()) else null,
        ).apply {
            // An event lot's reservation names its event.
            val event = session.zone.getAsJsonObject("event") ?: return@apply
            val zone = ZoneId.of(session.zone.str("timeZone"))
            for ((name, time) in listOf("Start" to "start_at", "End" to "stop_at")) {
                add("event${name}DateLocal", eventDate(eventTime(event.str(time)).atZone(zone)))
                add("event${name}DateUtc", eventDate(eventTime(event.str(time)).atZone(ZoneOffset.UTC)))
            }
            addProperty("eventId", event.int("id")); addProperty("eventName", event.str("name")); addProperty("venueName", session.zone.str("venueName"))
        }
    }

    // endregion

    // region reservations: reservable zones and event lots; an order holds a space until it is confirmed or lapses

    private fun event(id: Int) = venues.flatMap { it.getAsJsonArray("events").objects() }.firstOrNull { it.int("id") == id }
        ?: fail(404, "PHXX-404", "Event $id was not found")

    private fun lot(id: String?) = venues.flatMap { it.getAsJsonArray("lots").objects() }.firstOrNull { it.int("id").toString() == id }
        ?: fail(404, "PHXX-404", "Lot $id was not found")

    private fun eventTime(text: String?): Instant = java.time.ZonedDateTime.parse(text, EVENT_FORMAT).toInstant()

    /** A query or request time: local ISO or the booking screens' "yyyy-MM-dd hh:mm a" in the zone's time zone (an offset or Z wins). */
    private fun window(text: String?, zone: JsonObject, fallback: Instant): Instant = text?.takeIf { it.isNotBlank() }?.let {
        runCatching { java.time.OffsetDateTime.parse(it).toInstant() }.getOrNull()
            ?: runCatching { LocalDateTime.parse(it.take(19)).atZone(ZoneId.of(zone.str("timeZone"))).toInstant() }.getOrNull()
            ?: runCatching { LocalDateTime.parse(it, java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm a", java.util.Locale.US)).atZone(ZoneId.of(zone.str("timeZone"))).toInstant() }.getOrNull()
    } ?: fallback

    /** Spaces of a zone or event lot taken between [start] and [stop] by live holds and reservations. */
    private fun taken(place: String, start: Instant, stop: Instant): Int {
        val now = Instant.now()
        return orders.values.count {
            it.str("place") == place && Instant.parse(it.str("holdUntil")).isAfter(now) &&
                Instant.parse(it.str("start")).isBefore(stop) && Instant.parse(it.str("stop")).isAfter(start)
        } + sessions.count { !it.cancelled && it.typeId == 2 && it.zone.str("internalZoneCode") == place && it.start.isBefore(stop) && it.stop.isAfter(start) }
    }

    private fun reservationPrice(zone: JsonObject, start: Instant, stop: Instant): BigDecimal {
        val minutes = ChronoUnit.MINUTES.between(start, stop)
        if (minutes <= 0) fail(400, "PHXX-400", "The reservation must end after it starts")
        zone.dec("price")?.let { return it }
        val days = (minutes + 1439) / 1440
        val hourly = zone.dec("ratePerHour")!!.multiply(BigDecimal(minutes)).divide(BigDecimal(60), 2, RoundingMode.HALF_UP)
        return hourly.min(zone.dec("dailyMax")!!.multiply(BigDecimal(days))).add(zone.dec("serviceFee")!!)
    }

    private fun reservationZone(zone: JsonObject, start: Instant, stop: Instant): JsonObject {
        val total = reservationPrice(zone, start, stop)
        val free = zone.int("capacity") - taken(zone.str("internalZoneCode")!!, start, stop)
        return zoneWire(zone, null, null).apply {
            addProperty("startDate", local(start, zone))
            addProperty("endDate", local(stop, zone))
            addProperty("isAvailable", free > 0)
            addProperty("distanceMiles", "0.4")
            getAsJsonObject("zoneInfo").add("lotQuote", obj("productId" to zone.int("zoneId"), "totalCost" to total.toPlainString(), "available" to (free > 0), "hasInventory" to (free > 0), "pricingLines" to JsonArray().apply {
                add(obj("label" to "Parking", "value" to (total - zone.dec("serviceFee")!!).toPlainString(), "type" to "price"))
                add(obj("label" to "Service fee", "value" to zone.dec("serviceFee")!!.toPlainString(), "type" to "fee"))
            }))
        }
    }

    private fun reservationRoutes() {
        route("GET", "coreapi/search/zones/{type}") { call ->
            // UpperPoint / LowerPoint are the map's north-east and south-west corners, as {Lat:..,Lon:..}.
            fun point(name: String) = call.query[name]?.let { Regex("Lat:(-?[\\d.]+),Lon:(-?[\\d.]+)").find(it) }?.destructured?.let { (a, b) -> a.toDouble() to b.toDouble() }
            val upper = point("upperpoint") ?: fail(400, "PHXX-400", "UpperPoint is required")
            val lower = point("lowerpoint") ?: fail(400, "PHXX-400", "LowerPoint is required")
            val reservable = zones.filter { zone ->
                val info = zone.getAsJsonObject("zoneInfo")
                zone.has("capacity") &&
                    info.dec("latitude")!!.toDouble() in lower.first..upper.first && info.dec("longitude")!!.toDouble() in lower.second..upper.second
            }
            val found = JsonArray().apply {
                reservable.forEach { zone ->
                    val start = window(call.query["startdate"], zone, Instant.now())
                    add(reservationZone(zone, start, window(call.query["enddate"], zone, start.plus(2, ChronoUnit.HOURS))))
                }
            }
            obj("zones" to found, "totalResults" to found.size())
        }
        route("GET", "coreapi/capeproxy/api/venues/pois") {
            JsonArray().apply { venues.forEach { val a = it.getAsJsonObject("address")
                add(obj("id" to it.int("id"), "name" to it.str("name"), "address" to "${a.str("street1")}, ${a.str("city")}, ${a.str("state")} ${a.str("zipcode")}",
                "latitude" to it.str("latitude"), "longitude" to it.str("longitude"))) } }
        }
        route("GET", "coreapi/capeproxy/api/venues/{id}") { call ->
            val venue = venues.firstOrNull { it.int("id").toString() == call.param("id") } ?: fail(404, "PHXX-404", "Venue not found")
            venue.deepCopy().apply { remove("lots"); add("custom_images", JsonArray()) }
        }
        route("GET", "coreapi/capeproxy/api/events/{id}/availability") { call ->
            val event = event(call.param("id").toIntOrNull() ?: 0)
            val venue = venues.first { it.int("id") == event.int("venue_id") }
            obj("lots" to JsonArray().apply {
                venue.getAsJsonArray("lots").objects().forEach { lot ->
                    val free = lot.int("capacity") - taken(eventPlace(lot, event), eventTime(event.str("start_at")), eventTime(event.str("stop_at")))
                    add(lot.deepCopy().apply {
                        remove("capacity")
                        if (!has("services")) add("services", JsonArray())
                        add("custom_images", JsonArray())
                        add("products", JsonArray().apply { lot.getAsJsonArray("products").objects().forEach { product ->
                            add(obj("id" to product.int("id"), "name" to product.str("name"), "quote" to obj("product_id" to product.int("id"),
                                "total_cost" to product.dec("price")!!.toPlainString(),
                                "pricing_lines" to JsonArray().apply { add(obj("label" to product.str("name"), "value" to product.dec("price")!!.toPlainString(), "type" to "price")) },
                                "product_status" to if (free > 0) "opened" else "sold_out", "available" to (free > 0), "has_inventory" to (free > 0))))
                        } })
                    })
                }
            })
        }
        route("GET", "coreapi/capeproxy/api/lots/{id}") { call ->
            val lot = lot(call.param("id"))
            obj("id" to lot.int("id"), "name" to lot.str("name"), "description" to lot.str("description"), "hours" to lot.str("hours"))
        }
        route("POST", "coreapi/capeproxy/api/orders") { call ->
            val user = user(call)
            val entry = call.json().getAsJsonObject("order")?.getAsJsonArray("entry")?.objects()?.firstOrNull() ?: fail(400, "PHXX-400", "The order is empty")
            val event = event(entry.int("event_id"))
            val lot = venues.flatMap { it.getAsJsonArray("lots").objects() }
                .firstOrNull { l -> l.getAsJsonArray("products").objects().any { it.int("id") == entry.int("product_id") } }
                ?: fail(404, "PHXX-404", "Product ${entry.int("product_id")} was not found")
            val product = lot.getAsJsonArray("products").objects().first { it.int("id") == entry.int("product_id") }
            val quantity = entry.int("quantity").coerceAtLeast(1)
            val order = hold(user, eventPlace(lot, event), lot.int("capacity"), eventTime(event.str("parking_start_at")),
                eventTime(event.str("parking_stop_at")), product.dec("price")!!.multiply(BigDecimal(quantity)), quantity)
            obj("id" to order.int("orderId"), "total_price" to order.dec("totalPrice")!!.toPlainString(), "workflow_state" to "cart")
        }
        route("POST", "coreapi/order") { call ->
            val user = user(call)
            val body = call.json()
            val zone = zone(body.str("internalZoneCode") ?: body.getAsJsonObject("zone")?.str("internalZoneCode"))
            if (!zone.has("capacity")) fail(400, "PHXX-400", "${zone.str("locationName")} does not take reservations")
            // The zone's lot quote names its product; an order for another product is refused.
            body.int("productId").let { if (it != 0 && it != zone.int("zoneId")) fail(400, "PHXX-400", "Product $it is not sold at ${zone.str("locationName")}") }
            val start = window(body.str("startDate") ?: body.str("parkingStartTimeLocal"), zone, Instant.now())
            val stop = window(body.str("stopDate") ?: body.str("parkingStopTimeLocal"), zone, start.plus(2, ChronoUnit.HOURS))
            val order = hold(user, zone.str("internalZoneCode")!!, zone.int("capacity"), start, stop, reservationPrice(zone, start, stop), 1)
            obj("orderId" to order.int("orderId"), "totalPrice" to order.dec("totalPrice"), "parkingActionId" to 0)
        }
        route("POST", "sessions/v1/parking/user/reservation") { call -> confirmOrder(user(call), call.json()) }
        // The reservations search (res-events-search/ on the phxx host): events, venues and reservable zones whose
        // name or address holds the query, the nearest to the asked point first.
        route("GET", "res-events-search/search") { call ->
            val text = call.query["query"]?.trim().orEmpty()
            if (text.isEmpty()) fail(400, "PHXX-400", "Type what to search for")
            fun hit(vararg fields: String?) = fields.any { it?.contains(text, ignoreCase = true) == true }
            val from = searchPoint(call)
            val events = venues.flatMap { venue -> venue.getAsJsonArray("events").objects().filter { hit(it.str("name"), venue.str("name")) }.map { searchEvent(it, venue) } }
            val found = venues.filter { hit(it.str("name"), it.getAsJsonObject("address").str("street1")) }.map { venue ->
                obj("id" to venue.int("id"), "name" to venue.str("name"), "description" to "", "address" to address(venue.getAsJsonObject("address")),
                    "latitude" to venue.dec("latitude"), "longitude" to venue.dec("longitude"), "image_url" to "", "image_alt_text" to "",
                    "faqs" to "", "available_on_smart_search" to true)
            }
            val locations = zones.filter { it.has("capacity") && hit(it.str("locationName"), it.getAsJsonObject("zoneInfo").str("street")) }.map { zone ->
                val info = zone.getAsJsonObject("zoneInfo")
                obj("id" to zone.str("internalZoneCode"), "name" to zone.str("locationName"), "address" to "${info.str("street")}, ${info.str("city")}, ${info.str("state")}",
                    "latitude" to info.dec("latitude"), "longitude" to info.dec("longitude"), "image_url" to "", "image_alt_text" to "")
            }
            fun List<JsonObject>.nearest() = sortedBy { miles(from, it.dec("latitude")!!.toDouble() to it.dec("longitude")!!.toDouble()) }
                .fold(JsonArray()) { list, it -> list.apply { add(it) } }
            obj("events" to events.nearest(), "venues" to found.nearest(), "locations" to locations.nearest())
        }
        // Events still to come, the nearest venue's first and each venue's by start.
        route("GET", "res-events-search/events/upcoming") { call ->
            val from = searchPoint(call)
            JsonArray().apply {
                venues.sortedBy { miles(from, it.dec("latitude")!!.toDouble() to it.dec("longitude")!!.toDouble()) }.forEach { venue ->
                    venue.getAsJsonArray("events").objects().filter { eventTime(it.str("start_at")).isAfter(Instant.now()) }
                        .sortedBy { eventTime(it.str("start_at")) }.forEach { add(searchEvent(it, venue)) }
                }
            }
        }
    }

    private fun searchPoint(call: Call): Pair<Double, Double> =
        (call.query["latitude"]?.toDoubleOrNull() ?: fail(400, "PHXX-400", "latitude is required")) to
            (call.query["longitude"]?.toDoubleOrNull() ?: fail(400, "PHXX-400", "longitude is required"))

    private fun miles(a: Pair<Double, Double>, b: Pair<Double, Double>): Double {
        val x = Math.toRadians(b.second - a.second) * Math.cos(Math.toRadians((a.first + b.first) / 2))
        return 3958.8 * Math.hypot(x, Math.toRadians(b.first - a.first))
    }

    private fun address(address: JsonObject) = "${address.str("street1")}, ${address.str("city")}, ${address.str("state")} ${address.str("zipcode")}"

    private fun searchEvent(event: JsonObject, venue: JsonObject): JsonObject {
        val start = eventTime(event.str("start_at")).atZone(ZoneId.of(venue.str("timeZone")))
        return obj("id" to event.int("id"), "name" to event.str("name"), "venue_name" to venue.str("name"), "address" to address(venue.getAsJsonObject("address")),
            "latitude" to venue.dec("latitude"), "longitude" to venue.dec("longitude"), "image_url" to "", "image_alt_text" to "",
            "date" to eventDate(start),
            "event_start_time" to DateTimeFormatter.ofPattern("h:mm a", java.util.Locale.US).format(start),
            "formatted_date" to DateTimeFormatter.ofPattern("MMM d", java.util.Locale.US).format(start))
    }

    /** An event's time in the wire's date parts. */
    private fun eventDate(at: java.time.ZonedDateTime) = obj("year" to at.year, "month" to at.monthValue, "day" to at.dayOfMonth,
        "hour" to at.hour, "minute" to at.minute, "second" to at.second, "value" to FORMAT.format(at))

    /** An event lot's key for its holds, taken spaces and reservations' zone code, "L<lot>-<event>", which a URL path carries. */
    private fun eventPlace(lot: JsonObject, event: JsonObject) = "L" + lot.int("id") + "-" + event.int("id")

    /** The zone of an event lot's key: the lot, reservable for its event at its product's price. */
    private fun eventZone(code: String?): JsonObject? {
        val (lotId, eventId) = Regex("L(\\d+)-(\\d+)").matchEntire(code.orEmpty())?.destructured ?: return null
        val lot = lot(lotId)
        val event = event(eventId.toInt())
        val venue = venues.first { it.int("id") == event.int("venue_id") }
        val address = lot.getAsJsonObject("address")
        return obj("zoneId" to lot.int("id"), "internalZoneCode" to code, "signageCode" to "L" + lot.int("id"),
            "locationName" to lot.str("name"), "type" to "reservation", "typeId" to 2, "ratePerHour" to 0, "serviceFee" to 0,
            "minMinutes" to 0, "maxMinutes" to 1440, "timeZone" to venue.str("timeZone"), "capacity" to lot.int("capacity"),
            "price" to lot.getAsJsonArray("products").objects().first().dec("price"), "event" to event, "venueName" to venue.str("name"),
            "zoneInfo" to obj("street" to address.str("street1"), "city" to address.str("city"), "state" to address.str("state"),
                "zipCode" to address.str("zipcode"), "latitude" to lot.dec("latitude"), "longitude" to lot.dec("longitude")))
    }

    private fun hold(user: JsonObject, place: String, capacity: Int, start: Instant, stop: Instant, price: BigDecimal, quantity: Int): JsonObject {
        if (!stop.isAfter(Instant.now())) fail(400, "PHXX-400", "This time has already passed")
        if (taken(place, start, stop) + quantity > capacity) fail(400, "PHXX-400", "No spaces are left for this time")
        val order = obj("orderId" to nextId++, "userId" to user.int("userId"), "place" to place, "start" to start.toString(),
            "stop" to stop.toString(), "totalPrice" to price, "holdUntil" to Instant.now().plus(15, ChronoUnit.MINUTES).toString())
        orders[order.int("orderId")] = order
        return order
    }

    private fun confirmOrder(user: JsonObject, body: JsonObject): JsonObject {
        val order = orders[body.int("orderId")]?.takeIf { it.int("userId") == user.int("userId") && Instant.parse(it.str("holdUntil")).isAfter(Instant.now()) }
            ?: fail(400, "PHXX-400", "This reservation hold has expired; book it again")
        val zone = zone(order.str("place"))
        val car = body.getAsJsonObject("vehicle")?.takeIf { it.has("vrn") }
            ?: user.getAsJsonArray("vehicles").objects().firstOrNull { it.int("vehicleId") == body.int("vehicleId") }
            ?: user.getAsJsonArray("vehicles").objects().firstOrNull { it["default"].asBoolean } ?: fail(400, "PHXX-400", "Select a vehicle")
        val billingId = billingMethod(user, body.getAsJsonObject("paymentInfo") ?: body)
        charge(user, billingId, order.dec("totalPrice")!!)
        orders.remove(order.int("orderId"))
        val price = obj("parkingPrice" to order.dec("totalPrice"), "parkingDiscount" to BigDecimal.ZERO, "serviceFee" to BigDecimal.ZERO,
            "totalPrice" to order.dec("totalPrice"), "billingMethodId" to billingId)
        val session = Session(nextId++, user.int("userId"), zone, Instant.parse(order.str("start")), Instant.parse(order.str("stop")),
            car, billingId, "", price, typeId = 2)
        sessions += session
        return obj("parkingActionId" to session.id, "orderId" to order.int("orderId"), "totalPrice" to order.dec("totalPrice"))
    }

    // endregion

    // region gated garages: a scanned entry ticket becomes a session that is paid at the exit

    private fun ticketRoutes() {
        route("POST", "gatedparking/v2/tickets") { call ->
            val body = call.json()
            val claims = verified(call.bearer()) ?: verified(body.str("userToken")) ?: fail(401, "PM-401", "Unauthorized")
            val zone = zone(body.str("internalZoneCode"))
            if (zone["gated"]?.asBoolean != true) fail(400, "GPK-1002", "${zone.str("locationName")} does not take entry tickets")
            val ticket = body.str("ticket").orEmpty().trim()
            if (!Regex("[A-Za-z0-9]{6,40}").matches(ticket)) fail(400, "GPK-1001", "The ticket could not be read; scan it again")
            tickets[ticket]?.let { throw Fail(Reply(400, error("GPK-1008", "This ticket is already in use").apply { addProperty("uuid", it.str("uuid")) })) }
            val uuid = UUID.randomUUID().toString()
            tickets[ticket] = obj("uuid" to uuid, "userId" to claims.str("sub"), "zone" to zone.str("internalZoneCode"), "polls" to 0)
            obj("uuid" to uuid, "message" to "Ticket received")
        }
        route("GET", "gatedparking/v2/tickets/status") { call ->
            val entry = tickets.values.firstOrNull { it.str("uuid") == call.query["uuid"] } ?: fail(404, "GPK-1004", "Ticket not found")
            val polls = entry.int("polls") + 1
            entry.addProperty("polls", polls)
            val user = users.first { it.int("userId").toString() == entry.str("userId") }
            val state = when {
                polls == 1 -> "Received"
                polls == 2 -> "Pushed"
                entry.has("session") -> if (sessions.first { it.id == entry.int("session") }.stopped) "Paid" else "SessionStarted"
                user.getAsJsonArray("billingMethods").size() == 0 -> "PaymentFailed"
                else -> {
                    entry.addProperty("session", ticketSession(user, zone(entry.str("zone")), entry.str("uuid")!!).id)
                    "SessionStarted"
                }
            }
            obj("state" to state)
        }
        // The older scanner start: the ticket code alone names the garage whose gate issued it.
        route("POST", "coreapi/parking/offstreet/ticket") { call ->
            val user = user(call)
            val ticket = call.json().str("ticketCodeId").orEmpty().trim()
            val zone = zones.firstOrNull { it.getAsJsonArray("issuedTickets")?.any { issued -> issued.asString == ticket } == true }
                ?: fail(400, "GPK-1001", "This ticket was not issued by a garage we serve; scan it again")
            if (ticket in tickets) fail(400, "GPK-1008", "This ticket is already in use")
            if (user.getAsJsonArray("billingMethods").size() == 0) fail(400, "PHXX-400", "Add a card, PayPal or wallet first")
            val uuid = UUID.randomUUID().toString()
            val session = ticketSession(user, zone, uuid)
            tickets[ticket] = obj("uuid" to uuid, "userId" to user.str("userId"), "zone" to zone.str("internalZoneCode"), "session" to session.id)
            obj("parkingActionId" to session.id, "internalZoneCode" to zone.str("internalZoneCode"), "locationName" to zone.str("locationName"))
        }
        route("POST", "gatedparking/v2/payments/cancel") { call ->
            val user = user(call)
            val uuid = call.json().str("externalCustomerId")
            val session = sessions.firstOrNull { it.ticketUuid == uuid && it.userId == user.int("userId") && !it.stopped }
                ?: fail(404, "GPK-1004", "No open garage session for this ticket")
            settleTicket(user, session, Instant.now())
            session.stopped = true
            session.stop = Instant.now()
            obj("transactionId" to "T${session.id}", "message" to "Paid ${session.price.dec("totalPrice")}")
        }
    }

    /** A garage stay from now, priced at the exit, on the user's default car and first payment method. */
    private fun ticketSession(user: JsonObject, zone: JsonObject, uuid: String): Session {
        val method = user.getAsJsonArray("billingMethods").objects().minByOrNull { it.int("sortOrder") }!!
        val now = Instant.now()
        val session = Session(nextId++, user.int("userId"), zone, now, now.plus(zone.int("maxMinutes").toLong(), ChronoUnit.MINUTES),
            user.getAsJsonArray("vehicles").objects().firstOrNull { it["default"].asBoolean } ?: obj("vehicleId" to 0),
            method.int("billingMethodId"), "", obj("parkingPrice" to BigDecimal.ZERO, "parkingDiscount" to BigDecimal.ZERO,
                "serviceFee" to zone.dec("serviceFee"), "totalPrice" to zone.dec("serviceFee"), "billingMethodId" to method.int("billingMethodId")),
            ticketUuid = uuid)
        sessions += session
        return session
    }

    /** Prices a garage stay at the exit from the minutes used (started hours) and charges it. */
    private fun settleTicket(user: JsonObject, session: Session, now: Instant) {
        val hours = (ChronoUnit.MINUTES.between(session.start, now) + 59) / 60
        val parking = session.zone.dec("ratePerHour")!!.multiply(BigDecimal(hours.coerceAtLeast(1)))
        charge(user, session.billingMethodId, parking + session.zone.dec("serviceFee")!!)
        session.price.addProperty("parkingPrice", parking)
        session.price.addProperty("totalPrice", parking + session.zone.dec("serviceFee")!!)
    }

    // endregion

    // region support SDK: the host app's signed end-user token, the SDK's auth token and its menus

    private fun supportRoutes() {
        route("POST", "jwtgenerator/token/generate") { call ->
            val user = user(call)
            val claims = obj("end_user_id" to user.int("userId"), "email" to user.str("email"), "phone" to user.str("mobile"),
                "iat" to Instant.now().epochSecond, "exp" to Instant.now().epochSecond + TOKEN_SECONDS)
            call.json().entrySet().forEach { (name, value) -> if (!claims.has(name)) claims.add(name, value) }
            obj("access_token" to sign(claims))
        }
        route("POST", "ujet/api/v2/auth/token") { call ->
            val endUser = call.json().getAsJsonObject("end_user") ?: sdkFail(400, "end_user is required")
            if (endUser.str("company_id") != support.str("companyKey")) sdkFail(401, "Unknown company")
            val userClaims = verified(endUser.str("token")) ?: sdkFail(401, "The end user token is not valid")
            val device = endUser.getAsJsonObject("device")?.str("device_uuid") ?: sdkFail(400, "device_uuid is required")
            val now = Instant.now().epochSecond
            obj("auth_token" to sign(obj("device_id" to devices.getOrPut(device) { nextId++ }, "end_user_id" to userClaims.int("end_user_id"),
                "subdomain" to support.str("subdomain"), "company_id" to support.int("companyId"),
                "company_name" to support.str("companyName"), "iat" to now, "exp" to now + TOKEN_SECONDS)))
        }
        route("GET", "ujet/api/v2/menus") { call ->
            sdkUser(call)
            JsonArray().apply { support.getAsJsonArray("menus").objects().filter { it["enabled"].asBoolean }.forEach { add(it) } }
        }
        route("GET", "ujet/api/v2/menus/{id}/wait_times") { call ->
            sdkUser(call)
            val menu = menus(support.getAsJsonArray("menus")).firstOrNull { it.int("id").toString() == call.param("id") } ?: sdkFail(404, "Menu not found")
            // Each device signed in to support is one end user ahead in the queue.
            obj("wait_time" to (if (call.query["channel"] == "voice_call") 60 else 30) * devices.size, "menu_id" to menu.int("id"),
                "chat_wait_time" to 30 * devices.size, "call_wait_time" to 60 * devices.size)
        }
    }

    private fun chatRoutes() {
        route("POST", "ujet/api/v2/chats") { call ->
            val claims = sdkUser(call)
            val request = call.json()
            val params = request.getAsJsonObject("chat") ?: request
            val menu = menus(support.getAsJsonArray("menus")).firstOrNull { it.int("id") == params.int("menu_id") } ?: sdkFail(404, "Menu not found")
            if (menu.getAsJsonObject("channels")?.getAsJsonObject("chat")?.get("enabled")?.asBoolean != true) sdkFail(422, "Chat is not offered for ${menu.str("name")}")
            val lang = params.str("lang") ?: "en"
            val chat = obj("id" to nextId++, "status" to "queued", "lang" to lang, "timed_out" to false, "survey_enabled" to hasSurvey(lang),
                "cobrowse_allowed" to (request["cobrowsable"]?.asBoolean == true), "session_id" to UUID.randomUUID().toString(),
                "menus" to JsonArray().apply { add(obj("id" to menu.int("id"), "name" to menu.str("name"))) },
                "end_user" to obj("id" to claims.int("end_user_id")), "device_id" to claims.int("device_id"),
                "channel_sid" to "CH" + UUID.randomUUID().toString().replace("-", ""))
            chats[chat.int("id")] = chat
            chat
        }
        route("GET", "ujet/api/v2/chats/{id}") { call ->
            sdkUser(call)
            chats[call.param("id").toIntOrNull()] ?: sdkFail(404, "Chat not found")
        }
        route("PATCH", "ujet/api/v2/chats/{id}") { call ->
            sdkUser(call)
            val chat = chats[call.param("id").toIntOrNull()] ?: sdkFail(404, "Chat not found")
            val status = (call.json().getAsJsonObject("chat") ?: call.json()).str("status")
            if (status != null) chat.addProperty("status", status)
            chat
        }
        // The email form's multipart fields: a valid address and a message are required, for a menu that offers email.
        route("POST", "ujet/api/v2/emails") { call ->
            val claims = sdkUser(call)
            val parts = call.parts()
            val fields = parts.toMap()
            val email = fields["email"]?.trim().orEmpty()
            if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) sdkFail(422, "A valid email address is required")
            if (fields["message"].isNullOrBlank()) sdkFail(422, "The message is empty")
            val menu = menus(support.getAsJsonArray("menus")).firstOrNull { it.int("id").toString() == fields["menu_id"] } ?: sdkFail(404, "Menu not found")
            if (menu.getAsJsonObject("channels")?.getAsJsonObject("email")?.get("enabled")?.asBoolean != true) sdkFail(422, "Email is not offered for ${menu.str("name")}")
            val files = parts.count { it.first == "file" }
            val stored = obj("id" to nextId++, "end_user_id" to claims.int("end_user_id"), "email" to email, "name" to fields["name"],
                "message" to fields["message"], "menu_id" to menu.int("id"), "lang" to fields["lang"], "attachment_count" to files)
            emails += stored
            obj("id" to stored.int("id"), "status" to "received", "type" to "email", "attachment_count" to files.toString())
        }
    }

    internal fun menus(list: JsonArray): List<JsonObject> = list.objects().flatMap { listOf(it) + menus(it.getAsJsonArray("children") ?: JsonArray()) }

    internal fun sdkUser(call: Call) = verified(call.bearer())?.takeIf { it.has("device_id") } ?: sdkFail(401, "Unauthorized")

    internal fun sdkFail(status: Int, message: String): Nothing = throw Fail(Reply(status, obj("message" to message)))

    // endregion

    internal companion object {
        const val TOKEN_SECONDS = 3600L
        val MEMBERSHIP_FEE = BigDecimal("4.99")
        val REMINDER_OPTIONS = setOf("22/Sms", "45/Email", "23/Email", "23/Sms", "212/Email")
        val FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        val EVENT_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss Z")

        fun utc(instant: Instant): String = FORMAT.format(instant.atOffset(ZoneOffset.UTC))

        fun local(instant: Instant, zone: JsonObject): String = FORMAT.format(instant.atZone(ZoneId.of(zone.str("timeZone"))))

        fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

        fun JsonObject.int(name: String): Int = get(name)?.takeUnless { it.isJsonNull }?.asString?.toIntOrNull() ?: 0

        fun JsonObject.dec(name: String): BigDecimal? = get(name)?.takeUnless { it.isJsonNull }?.asBigDecimal

        fun JsonArray.objects(): List<JsonObject> = map { it.asJsonObject }

        fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
            for ((name, value) in pairs) when (value) {
                null -> add(name, null)
                is JsonElement -> add(name, value)
                is Number -> addProperty(name, value)
                is Boolean -> addProperty(name, value)
                else -> addProperty(name, value.toString())
            }
        }
    }
}
