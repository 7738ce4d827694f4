/*
 * Runs network requests for a Repo and turns failures into Error values. safelyFlowNetwork runs
 * safelyRequestNetworkResult in a flow on the repo's dispatcher, with loading states around the
 * result. safelyRequestNetworkResult checks connectivity, calls the request and maps each
 * exception by type. HTTP failures go to generateError, which tries the body, then the headers,
 * then a default. mapException applies the same mapping to a Throwable.
 */
@file:JvmName("RepoKt")

package io.mitavik.api.shared.repo

import app.helpers.ApiErrors
import io.mitavik.api.utils.APIResult
import io.mitavik.utils.loading.Error
import io.mitavik.utils.loading.LoadResult
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

fun <T> Repo.safelyFlowNetwork(
    defaultError: Error? = null,
    networkRequest: suspend () -> T
) = flow {
    // Collectors receive loading(true), then one converted result, then loading(false).
    emit(LoadResult.loading(true))
    safelyRequestNetworkResult(defaultError, networkRequest).run {
        emit(this.toLRE())
    }
    emit(LoadResult.loading(false))
}.flowOn(dispatcher)

/**
 * When offline, networkRequest is never called and NoNetworkFoundError is returned, even if the
 * caller passed an error.
 */
suspend fun <T> Repo.safelyRequestNetworkResult(
    error: Error? = null,
    networkRequest: suspend () -> T
): APIResult<T> {
    // Check Network Connectivity Status
    if (!connectivityStatus.isOnline()) return APIResult(error = Repo.NoNetworkFoundError)
    else {
        // Safe Execute Network Operation
        try {
            return APIResult(success = networkRequest())
            // Catch HTTP Exception
        } catch (ex: HttpException) {
            return generateError(error, ex)
            // Catch Access Token is Expired
        } catch (ex: UserNotAuthenticatedException) {
            return APIResult(error = Repo.UnAuthorizedUserError)
            // Catch The Response Timeout
        } catch (ex: TimeoutException) {
            // Timeout and connection failures, and any other IOException, all give
            // NetworkTimeOutError and ignore the caller's error.
            return APIResult(error = Repo.NetworkTimeOutError)
        } catch (ex: SocketTimeoutException) {
            return APIResult(error = Repo.NetworkTimeOutError)
        } catch (ex: ConnectException) {
            return APIResult(error = Repo.NetworkTimeOutError)
        } catch (ex: IOException) {
            return APIResult(error = Repo.NetworkTimeOutError)
            // Catch Runtime Error
        } catch (ex: Exception) {
            // Only exceptions not matched above fall back to the caller's error, or to
            // DefaultAPIError.
            return APIResult(error = error ?: Repo.DefaultAPIError)
        } catch (ex: Throwable) {
            return APIResult(error = error ?: Repo.DefaultAPIError)
        }
    }
}

/**
 * Returns the Error itself rather than an APIResult, and HttpException goes to the generateError
 * overload without Gson, so the body is never parsed here.
 */
fun Throwable.mapException(
    defaultError: Error? = null,
) = when (this) {
    // Catch Missing Network
    is NoNetworkException -> Repo.NoNetworkFoundError
    is HttpException -> generateError(defaultError, this)
    // Catch Access Token is Expired
    is UserNotAuthenticatedException -> Repo.UnAuthorizedUserError
    // Catch The Response Timeout
    is TimeoutException, is SocketTimeoutException, is ConnectException, is IOException -> Repo.NetworkTimeOutError
    // Catch Runtime Error
    else -> defaultError ?: Repo.DefaultAPIError
}

/**
 * For example, a 500 whose body parse and header parse both throw returns defaultError, or
 * errorFromDefault(e) when defaultError is null.
 */
fun <T> Repo.generateError(
    defaultError: Error? = null,
    e: HttpException,
): APIResult<T> = if (e.code() == 401) APIResult(error = Repo.UnAuthorizedUserError)
// Else Process Body Error
else try {
    APIResult(error = ApiErrors.parseErrorBody(e, gson))
} catch (ex: Exception) {
    // Else Process Header Error
    try {
        APIResult(error = ApiErrors.errorFromHeaders(e))
    } catch (ex: Exception) {
        // Else Process Default Error
        APIResult(error = defaultError ?: ApiErrors.errorFromDefault(e))
    }
}

fun generateError(
    defaultError: Error? = null,
    e: HttpException,
) = if (e.code() == 401) Repo.UnAuthorizedUserError
// Else Process Header Error
else try {
    ApiErrors.errorFromHeaders(e)
} catch (ex: Exception) {
    // Else Process Default Error
    defaultError ?: ApiErrors.errorFromDefault(e)
}
