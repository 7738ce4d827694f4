/*
 * Builds the signed-in user's account record, caches it, and runs the account operations against
 * the network: registration, credential and Google login, token refresh, email verification and a
 * JWT request. Both login paths save the returned token and then call getUserAsync with
 * forceRefresh true. That call fetches account identification and optional user info, derives an
 * account type, stores the entity through userDao and returns it. Token refresh is passed to a
 * shared actor through its channel and awaited on a CompletableDeferred. The companion's create
 * wires database, services and the IO dispatcher.
 */
package io.mitavik.repo.user

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyFlowNetwork
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.StringField
import io.mitavik.database.mitavik.MitavikDB
import io.mitavik.database.mitavik.user.models.AccountType
import io.mitavik.repo.user.shared.delegates.RefreshTokenActor
import io.mitavik.repo.user.shared.delegates.RefreshTokenActorProvider
import io.mitavik.repo.user.shared.delegates.RefreshTokenEvents
import io.mitavik.repo.user.shared.utils.AndroidJWTDecoderGenerator
import io.mitavik.repo.user.shared.utils.AuthDataVault
import io.mitavik.repo.user.shared.utils.JWTDecoderGenerator
import io.mitavik.repo.user.shared.utils.UserAuthDataVault
import io.mitavik.repo.user.utils.AccessTokenSaver
import io.mitavik.repo.user.wire.interfaces.AuthInterface
import io.mitavik.repo.user.wire.interfaces.EmailVerificationAPI
import io.mitavik.repo.user.wire.interfaces.JWTGeneratorApi
import io.mitavik.repo.user.wire.interfaces.UserInterface
import io.mitavik.repo.user.wire.models.AccountIngIdentityWT
import io.mitavik.repo.user.wire.models.ClientRegistrationRequestWT
import io.mitavik.repo.user.wire.models.EmailVerificationRequestWT
import io.mitavik.repo.user.wire.models.JWTGeneratorResponseWT
import io.mitavik.repo.user.wire.models.OAuthRequestResponseWT
import io.mitavik.repo.user.wire.models.UserInfoWT
import io.mitavik.utils.extensions.UserSharedPrefs
import io.mitavik.utils.loading.Error
import io.mitavik.utils.loading.LoadResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import userdata.UserDao
import userdata.UserEntity

/**
 * The overridden properties fulfil the Repo and AccessTokenSaver contracts, and dispatcher is the
 * context the flows are moved onto with flowOn.
 */
class UserRepo(
    private val userDao: UserDao,
    private val userInterface: UserInterface,
    private val authInterface: AuthInterface,
    private val emailVerificationInterface: EmailVerificationAPI,
    private val jwtGeneratorApi: JWTGeneratorApi,
    override val networkConfig: NetworkConfig,
    override val authDataVault: AuthDataVault,
    override val jwtDecoderGenerator: JWTDecoderGenerator,
    override val refreshTokenHelper: RefreshTokenActor,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext
) : Repo, AccessTokenSaver {

    private fun createUser(userId: Int,
                           accountIdentification: AccountIngIdentityWT,
                           userInfo: UserInfoWT?): UserEntity {
        // canUpgradeMembership false gives PRO whatever the login state; true gives BASIC when
        // networkConfig.isLoggedIn and UNAUTH otherwise.
        val accountType = when {
            !accountIdentification.canUpgradeMembership -> AccountType.PRO
            accountIdentification.canUpgradeMembership && networkConfig.isLoggedIn -> AccountType.BASIC
            else -> AccountType.UNAUTH
        }

        // userInfo is null when the user-info request failed, and emailVerified then falls back to
        // true rather than blocking the user.
        return UserEntity(
            userId = userId,
            accountType = accountType,
            isSuspended = accountIdentification.suspended,
            email = accountIdentification.userProfile.email,
            mobileNumber = accountIdentification.userProfile.mobile,
            emailVerified = userInfo?.email_verified ?: true
        )
    }

    /**
     * Create Account
     */
    fun createAccountFlow(emailAddress: String, password: String): Flow<LoadResult<UserEntity>> =
        flow {
            // There is no flowOn here, unlike the other flows, so this builder runs in the
            // collector's context.
            emit(LoadResult.loading(true))
            val result = createAccountResult(emailAddress, password)
            // A null success means the registration request itself failed, and its error is
            // emitted below; a non-null success can still carry a server-side rejection.
            val wt = result.success
            if (wt != null) {
                // A successful registration logs in straight away with the same credentials, so
                // the flow yields the logged-in user instead of the registration response.
                if (wt.success) {
                    emit(credentialOAuthLoginResult(emailAddress, password).toLRE())
                } else {
                    emit(
                        when {
                            // Only the first error string is checked, by exact text or prefix. For
                            // example, ["Password must be 8 characters"] maps to
                            // invalidPasswordError, and any unmatched text maps to
                            // DefaultAPIError.
                            wt.errors.isNullOrEmpty() -> LoadResult.error(Repo.DefaultAPIError)
                            wt.errors!![0] == "Email address already used by another account" -> LoadResult.error(emailAlreadyUsedError)
                            wt.errors!![0].startsWith("Password must be") -> LoadResult.error(
                                invalidPasswordError)
                            else -> LoadResult.error(Repo.DefaultAPIError)
                        })
                }
            } else {
                emit(LoadResult.error<UserEntity>(result.error!!))
            }
            // loading(false) is emitted after every branch, including errors.
            emit(LoadResult.loading(false))

        }

    suspend fun createAccountResult(emailAddress: String, password: String) =
        safelyRequestNetworkResult {
            userInterface.registerClient(ClientRegistrationRequestWT(emailAddress, password))
        }

    /**
     * Login
     */
    fun credentialOAuthLoginFlow(email: String, password: String): Flow<LoadResult<UserEntity>> =
        flow {
            emit(LoadResult.loading(true))
            emit(credentialOAuthLoginResult(email, password).toLRE())
            emit(LoadResult.loading(false))
        }.flowOn(dispatcher)

    /**
     * Internal and marked VisibleForTesting, so tests can call it without collecting a flow.
     */
    @VisibleForTesting
    internal suspend fun credentialOAuthLoginResult(email: String, password: String) =
        safelyRequestNetworkResult {
            val token = authInterface.getPMTokenFromCreds(
                username = email,
                password = password
            )
            // Credentials are stored only after the token request returns, so a failed login
            // leaves the vault unchanged.
            authDataVault.setUsernameAndPassword(email, password)
            // Credential login replaces any stored token, unlike the Google path, which passes
            // false.
            saveAccessToken(token, true)
            // The refresh is forced so the cached entity of a previous account is not reused.
            getUserAsync(true)
        }

    suspend fun getUserAsync(forceRefresh: Boolean): UserEntity {
        // The cache is read only when not forced, and it is keyed by the user id held in
        // authDataVault.
        val localUser =
            if (!forceRefresh) userDao.findUserById(authDataVault.getUserId()) else null
        if (localUser == null) {

            // Without a login, an UNAUTH entity is returned without any network call and is not
            // stored.
            if (!networkConfig.isLoggedIn) {
                return UserEntity(accountType = AccountType.UNAUTH, isSuspended = false)
            }

            // get account identification
            safelyRequestNetworkResult {
                userInterface.getAccountIdentification()
            }.toLRE().let { accountIdentification ->
                if (accountIdentification.hasError() == true) {
                    // If identification fails, an UNAUTH entity is returned and nothing is cached,
                    // so the next call tries the network again.
                    return UserEntity(accountType = AccountType.UNAUTH, isSuspended = false)
                } else {
                    // A failure in user info is tolerated: the result becomes null and only
                    // emailVerified falls back to its default.
                    val userInformation = safelyRequestNetworkResult { authInterface.getUserInfo() }
                            .toLRE().let {
                                if (it.hasError() || it.hasException()){
                                    null
                                } else {
                                    it.value
                                }
                            }

                    val user = createUser(authDataVault.getUserId(),
                                          accountIdentification.value!!,
                                          userInformation)
                    // The entity is inserted before returning, so later calls with forceRefresh
                    // false read this copy until clearUsers runs.
                    userDao.insert(user)
                    return user
                }
            }
        } else {
            return localUser
        }
    }

    /**
     * Google Exchange
     */
    fun googleOAuthLoginFlow(jwtToken: String): Flow<LoadResult<UserEntity>> = safelyFlowNetwork {
        // The client id comes from remote config, and a blank value falls back to "google_pm".
        val googleClientId = ConfigBehavior.getStringValue(StringField.MITAVIK_AUTH_SERVER_GOOGLE_CLIENT_ID)
                .takeIf(String::isNotBlank) ?: "google_pm"

        val token = authInterface.getPMTokenFromGoogleToken(
            clientId = googleClientId,
            token = jwtToken
        )
        // replaceExisting false is passed here, unlike credential login, which passes true.
        saveAccessToken(token, replaceExisting = false)
        getUserAsync(true)
    }

    /**
     * After this, getUserAsync(false) finds nothing locally and goes back to the network.
     */
    fun clearUsers() {
        userDao.deleteAll()
    }

    /*
     * Refresh Refresh Token
     */
    suspend fun refreshToken() = safelyRequestNetworkResult {
        // The actor completes this with either a response or an exception, carried as a pair.
        val deferred = CompletableDeferred<Pair<OAuthRequestResponseWT?, Exception?>>()
        // The request carries every dependency the refresh needs, and send suspends until the
        // actor's channel accepts it.
        refreshTokenHelper.refreshTokenConfluence.send(RefreshTokenEvents.RefreshToken(authInterface,
                                                                                       networkConfig,
                                                                                       authDataVault,
                                                                                       jwtDecoderGenerator,
                                                                                       deferred))
        val response = deferred.await()
        // A null response makes the paired exception be thrown inside the
        // safelyRequestNetworkResult block instead of returning null.
        response.first ?: throw response.second!!
    }

    /**
     * Resend verification email
     */
    fun requestNewEmailVerificationCode() = safelyFlowNetwork {
        emailVerificationInterface.requestNewEmailVerificationCode()
        // Unit replaces the API's return value, so collectors only learn of success or failure.
        Unit
    }.flowOn(dispatcher)

    /**
     * The payload map is forwarded unchanged, and the request runs on dispatcher.
     */
    suspend fun requestUjetJwt(payload: Map<String, String>): Flow<LoadResult<JWTGeneratorResponseWT>> =
        safelyFlowNetwork { jwtGeneratorApi.requestUjetJwt(payload) }.flowOn(dispatcher)

    /**
     * Submit email verification code
     */
    fun submitEmailVerificationCode(verificationCode: String) = safelyFlowNetwork {
        val verificationCodeRequestWT = EmailVerificationRequestWT(verificationCode)
        emailVerificationInterface.submitEmailVerificationCode(verificationCodeRequestWT)
        // As with the resend call, only success or failure reaches the collector.
        Unit
    }.flowOn(dispatcher)

    /**
     * The error constants are shared instances, and the getters expose them so callers can compare
     * them with what createAccountFlow emits.
     */
    companion object {
        private val emailAlreadyUsedError = Error("AA-409", "Email address already used by another account")
        fun getEmailAlreadyUsedError(): Error = emailAlreadyUsedError

        private val invalidPasswordError = Error("AA-402", "Invalid Password")
        fun getInvalidPasswordError(): Error = invalidPasswordError

        private val couldNotAuthenticateError = Error("AA-401", "Could Not Authenticate")
        // Each interface is created from a different service builder. emailVerificationInterface
        // and jwtGeneratorApi share the primary service, while userInterface and authInterface get
        // their own. refreshTokenHelper is the provider's shared actor instance.
        fun create(context: Context): UserRepo {
            val localStore = MitavikDB.getInstance(context).userDao()
            val apiServiceBuilder = DefaultApiServiceFactory
            return UserRepo(userDao = localStore,
                            userInterface = apiServiceBuilder.createPhxxService(context)
                                .create(UserInterface::class.java),
                            authInterface = apiServiceBuilder.createAuthService(context)
                                .create(AuthInterface::class.java),
                            emailVerificationInterface = apiServiceBuilder.createPrimaryService(context)
                                .create(EmailVerificationAPI::class.java),
                            jwtGeneratorApi = apiServiceBuilder.createPrimaryService(context)
                                .create(JWTGeneratorApi::class.java),
                            networkConfig = apiServiceBuilder.getNetworkConfigProvider(context),
                            authDataVault = UserAuthDataVault(context,
                                                              context.UserSharedPrefs),
                            connectivityStatus = apiServiceBuilder.createConnectivityStatus(context),
                            jwtDecoderGenerator = AndroidJWTDecoderGenerator,
                            refreshTokenHelper = RefreshTokenActorProvider.threadSafeRefreshTokenActor,
                            gson = Gson(),
                            dispatcher = Dispatchers.IO)
        }
    }
}
