package com.mitavik.vehicles.api.bmw.repo

import android.net.UrlQuerySanitizer

import ixrelix.getIxreLixState
import ixrelix.getIxreLixToken
import ixrelix.setIxreLixState
import ixrelix.setIxreLixToken

import com.google.gson.Gson
import com.mitavik.vehicles.api.bmw.BMWAuthResponse
import com.mitavik.vehicles.api.bmw.BMWConnectedDetailsResponse
import com.mitavik.vehicles.api.bmw.BMWConnectedDisconnectRequest
import com.mitavik.vehicles.api.bmw.BMWConnectedPairVehiclesRequest
import com.mitavik.vehicles.api.bmw.BMWConnectedStatusResponse
import com.mitavik.vehicles.api.bmw.BMWSignupResponse
import com.mitavik.vehicles.api.bmw.BMWVehicleUpdateRequest
import com.mitavik.vehicles.api.bmw.ExternalVehicleDetails
import com.mitavik.vehicles.api.bmw.PhonnixLoginRequest

import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.vehicles.models.BMWVehicles

import kotlin.coroutines.CoroutineContext

import okhttp3.ResponseBody

import preferences.PmPreferences

/**
 * To obtain full access to all BMW services, the following steps must be completed:
 * 1. User must have a valid account in the app
 * 2. Obtain access token using the [getBMWConnectedAuthUsingClientCredentials]
 * 3. Request the signup url using the [getBMWConnectedSignupUrl]
 * 4. Connect user to BMW using their BMW login credentials using the [getBMWConnectedLoginPairingData]
 * 5. Complete hand off back to the app using the [getBMWConnectedDetails]
 *
 * The user will now be able to make authorized requests
 *
 * In case the client app process is killed and reinstated
 * 1. Token is loaded from device storage and user doesn't need to re-authorize
 * 2. User will be able to make authorized requests straightaway
 */
class BMWConnectedRepo(
    private val bmwInterface: BMWInterface,
    private val preferences: PmPreferences,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext
) : Repo {

    /**
     * Used to track user session between the app and BMW Connected flow
     */
    var state: String = ""
        set(value) {
            // The value is written to shared preferences before the field, so the stored copy and
            // the in-memory copy stay equal and [state] survives a process restart.
            preferences.sharedPreferences.setIxreLixState(value)
            field = value
        }

    /**
     * OAuth2 access token to be used in Authorization header
     */
    var token: String = ""
        set(value) {
            // Persisted on every assignment, so a token obtained once is restored by init after
            // the process is restarted.
            preferences.sharedPreferences.setIxreLixToken(value)
            field = value
        }

    /**
     * Unlike token and state, this list is never persisted and starts empty on each new instance.
     */
    var vehicles: ArrayList<BMWVehicles> = arrayListOf()

    /**
     * Both assignments go through the setters, so the values read from storage are written back. A
     * missing value is stored as an empty string.
     */
    init {
        //let's check if user has been authenticated previously and if so, restore token and state
        // from storage
        val localToken = preferences.sharedPreferences.getIxreLixToken()
        state = preferences.sharedPreferences.getIxreLixState() ?: ""
        token = localToken ?: ""
    }

    /**
     * Step 2 - Obtain initial access token using the "client_credentials" grant type.
     * When successful, obtained token will be [BMWAuthResponse.tokenType] + "  " + [BMWAuthResponse.accessToken]
     */
    suspend fun getBMWConnectedAuthUsingClientCredentials(): APIResult<BMWAuthResponse> {
        return safelyRequestNetworkResult {
            bmwInterface.getAuthTokenUsingClientCredentials(
                contentType = "application/x-www-form-urlencoded",
                grantType = "client_credentials",
                clientId = "CLIENT_ID_PLACEHOLDER",
                clientSecret = "CLIENT_SECRET_PLACEHOLDER",
                scope = "Api2 BMW"
            )
        }.apply {
            // The token is replaced only on success. A failed request leaves the previously stored
            // token in place.
            success?.let {
                // Later calls send this whole string as the Authorization value, type prefix
                // included.
                token = "${it.tokenType}  ${it.accessToken}"
            }
        }
    }

    /**
     * Step 2 - alternative
     * Obtain OAuth2 token using the password grant type.
     */
    suspend fun getBMWConnectedAuthUsingPasswordCredentials(username: String, password: String): APIResult<BMWAuthResponse> {
        // The token from this grant is not assigned to [token]. It reaches the caller only inside
        // the returned result.
        return safelyRequestNetworkResult {
            bmwInterface.getAuthTokenUsingPasswordCredentials(
                contentType = "application/x-www-form-urlencoded",
                grantType = "password",
                username = username,
                password = password,
                clientId = "CLIENT_ID_PLACEHOLDER",
                clientSecret = "CLIENT_SECRET_PLACEHOLDER",
                scope = "Api2 BMW"
            )
        }
    }


    /**
     * Step 3 - Request a signup link for the user. Use the obtained url to display BMW Connected
     * webview.
     *
     * Keep [state] as it will be needed when requesting BMW Connected details in later steps
     */
    suspend fun getBMWConnectedSignupUrl(): APIResult<BMWSignupResponse> {
        return safelyRequestNetworkResult {
            // Depends on [token], so one of the Step 2 calls must have succeeded first.
            bmwInterface.getSignupUrl(token)
        }.apply {
            success?.let {
                // The session state is read from the "state" query parameter of the returned
                // signup URL. Steps 4, 5 and vehicle pairing send it back unchanged.
                state = UrlQuerySanitizer(it.signupUrl).getValue("state").toString()
            }
        }
    }

    /**
     * Step 4 - Trigger connecting user to BMW using their BMW account credentials
     */
    suspend fun getBMWConnectedLoginPairingData(userpassword: String, username: String): APIResult<ResponseBody> {
        return safelyRequestNetworkResult {
            bmwInterface.connectUserToBMW(
                token = token,
                userId = "${preferences.userId}",
                userPassword = userpassword,
                provider = "bmwapi",
                username = username,
                state = state
            )
        }
    }

    /**
     * Step 5 - complete hand off back to the app using the collected BMW data
     */
    suspend fun getBMWConnectedDetails(authCode: String, newCustomer: Boolean): APIResult<BMWConnectedDetailsResponse> {
        return safelyRequestNetworkResult {
            bmwInterface.getBMWCustomerDetails(
                token = token,
                provider = "bmwapi",
                state = state,
                authorizationCode = authCode,
                newCustomer = newCustomer
            )
        }
    }

    // Logs in with the BMW credentials, then pairs the vehicle with the account
    suspend fun bmwLoginPhonnix(details: ExternalVehicleDetails, username: String, password: String): APIResult<ResponseBody> {

        // Both calls run inside one safelyRequestNetworkResult block. The block's value, and so
        // the returned result, is the pairing response.
        return safelyRequestNetworkResult {
            val headers = HashMap<String, String>()
            // These endpoints take the token through a header map rather than a token parameter.
            headers["Authorization"] = token
            headers["Content-Type"] = "application/json"
            val pairVehiclesRequest = BMWConnectedPairVehiclesRequest(
                state = state,
                userId = preferences.userId.toIntOrNull() ?: 0,
                provider = "bmwapi",
                externalVehicleDetails = details
            )

            bmwInterface.bmwLoginPhonnix(
                token = token,
                request = PhonnixLoginRequest(state, "bmwapi", password, username)
            )

            // Pairing runs only after the login call has returned, and it reuses the same [state]
            // and token.
            bmwInterface.pairVehicles(headers, pairVehiclesRequest)
        }
    }

    /**
     * Requests the most current BMW Connected status of the user
     */
    suspend fun getBMWConnectedStatus(): APIResult<BMWConnectedStatusResponse> {
        return safelyRequestNetworkResult {
            bmwInterface.getBMWConnectedStatus(
                token = token,
                userId = "${preferences.userId}"
            )
        }
    }

    /**
     * Disconnects user from BMW Connected
     */
    suspend fun disconnectBMWConnected(request: BMWConnectedDisconnectRequest): APIResult<ResponseBody> {
        return safelyRequestNetworkResult {
            // Same header set as in vehicle pairing: the stored token as Authorization and a JSON
            // content type.
            val headers = HashMap<String, String>()
            headers["Authorization"] = token
            headers["Content-Type"] = "application/json"
            bmwInterface.disconnectFromBMW(headers, request)
        }
    }

    /**
     * Pairs vehicles with the BMW Connected account
     */
    suspend fun updateBMWConnectedPairVehicles(request: BMWConnectedPairVehiclesRequest): APIResult<ResponseBody> {
        return safelyRequestNetworkResult {
            val headers = HashMap<String, String>()
            headers["Authorization"] = token
            headers["Content-Type"] = "application/json"
            bmwInterface.pairVehicles(headers, request)
        }
    }

    suspend fun updateBMWVehicles(
        request: BMWVehicleUpdateRequest
    ): APIResult<ResponseBody> {
        return safelyRequestNetworkResult {
            bmwInterface.updateVehicles(
                token = token,
                request = request
            )
        }
    }
}
