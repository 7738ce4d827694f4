/*
 * Wraps the ticket takeover API in cold flows of LoadResult values, where each operation brackets
 * its outcome between loading(true) and loading(false). Creating a session yields its uuid. The
 * error code GPK-1008 counts as a duplicate, and its uuid is read back from the error body. Status
 * polling waits, then re-queries while the state is PUSHED or RECEIVED, backing off exponentially
 * until the retry budget runs out and SESSION_FAILED is reported. The companion errors are shared
 * by the status mapping and by cancellation.
 */
package io.mitavik.networking.repo

import app.network.ticket.TicketTakeoverApi
import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.providers.SnakeCaseGsonProvider
import io.mitavik.api.shared.models.ApiError
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyFlowNetwork
import io.mitavik.networking.shared.BarcodeType
import io.mitavik.networking.shared.TicketTakeoverStatus
import io.mitavik.networking.wire.request.CancelTicketTakeoverRequest
import io.mitavik.networking.wire.request.CreateTicketTakeoverRequest
import io.mitavik.networking.wire.response.CreateTicketTakeoverDuplicatedResponse
import io.mitavik.networking.wire.response.TicketTakeoverStatusResponse
import io.mitavik.utils.loading.Error
import io.mitavik.utils.loading.LoadResult
import java.security.spec.InvalidParameterSpecException
import kotlin.coroutines.CoroutineContext
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class TicketTakeoverRepo(
    private val ticketApi: TicketTakeoverApi,
    private val networkConfig: NetworkConfig,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson = SnakeCaseGsonProvider.gson,
    override val dispatcher: CoroutineContext
) : Repo {

    /**
     * Suspends for 2^retry seconds, so retry 0 waits 1 s, 1 waits 2 s, 2 waits 4 s and 3 waits 8
     * s.
     */
    private suspend fun expDelayAndLog(retry: Int) {
        val ms = System.currentTimeMillis()
        delay(2.0.pow(retry).toLong() * 1000)
        val currentTime = (System.currentTimeMillis() - ms) / 1000.0
        // The elapsed-time message is built but not written anywhere
        "Current Time: $currentTime"
    }

    /**
     * Polls by recursion, passing the same collector down. Starting from 0, queries run at retries
     * 0, 1 and 2, and retry 3 only reports failure. The waits are 1 s before the first call, plus
     * 2, 4 and 8 s, so 15 s before SESSION_FAILED.
     */
    private suspend fun getTicketStatusWithRetries(
        flowCollector: FlowCollector<LoadResult<TicketTakeoverStatus>>,
        ticketSummaryId: String,
        retries: Int
    ) {
        // The budget is checked on entry, so the call with retries 3 does not query at all. It
        // reports SESSION_FAILED as a success value, not an error, after its 8 s wait has already
        // passed.
        if (retries > 2) {
            flowCollector.emit(LoadResult.success(TicketTakeoverStatus.SESSION_FAILED))
            flowCollector.emit(LoadResult.loading(false))
            return
        }

        // Each retry emits another loading(true) without a loading(false) between them, so
        // collectors may see several in a row.
        flowCollector.emit(LoadResult.loading(true))
        try {
            val response = ticketApi.getTicketTakeoverStatus(ticketSummaryId)

            when (response.state) {
                TicketTakeoverStatus.SESSION_STARTED -> {
                    val ticketTakeoverSession = response.state
                    flowCollector.emit(LoadResult.success(ticketTakeoverSession))
                }

                TicketTakeoverStatus.PUSHED,
                TicketTakeoverStatus.RECEIVED -> {
                    val newRetry = retries + 1
                    expDelayAndLog(newRetry)
                    // The return skips this level's loading(false), because the nested call emits
                    // its own and only one should close the sequence.
                    getTicketStatusWithRetries(flowCollector, ticketSummaryId, newRetry)
                    return
                }

                TicketTakeoverStatus.PAYMENT_FAILED,
                TicketTakeoverStatus.PAYMENT_CANCELLED -> {
                    // Both payment outcomes map to the MD-1001 error.
                    flowCollector.emit(LoadResult.error(paymentError))
                }

                TicketTakeoverStatus.SESSION_FAILED,
                TicketTakeoverStatus.PAID,
                TicketTakeoverStatus.PUSH_FAILED -> {
                    // These states are terminal here and are reported with the generic GPK-1010
                    // error.
                    flowCollector.emit(LoadResult.error(unknownError))
                }
            }

            flowCollector.emit(LoadResult.loading(false))
        } catch (error: HttpException) {
            // The body is null when the exception has no response or no error body. In that case
            // the HttpException itself is emitted.
            val responseBody = error.response()?.errorBody()?.string()
            if (responseBody == null) {
                flowCollector.emit(LoadResult.exception<TicketTakeoverStatus>(error))
                flowCollector.emit(LoadResult.loading(false))
                return
            }
            try {
                // The body is first read as an ApiError. Only if that parse throws does the code
                // try it as a status response.
                val mdiError = SnakeCaseGsonProvider.gson.fromJson(responseBody, ApiError::class.java)
                flowCollector.emit(LoadResult.error(mdiError.toError()))
                flowCollector.emit(LoadResult.loading(false))
            } catch (parseError: Exception) {
                // The error body may carry a session state instead of an API error
                try {
                    val stateAgain: TicketTakeoverStatusResponse = SnakeCaseGsonProvider.gson.fromJson(
                        responseBody,
                        TicketTakeoverStatusResponse::class.java
                    )
                    // Same state mapping and retry path as the successful response above, applied
                    // to a state carried in an error body.
                    when (stateAgain.state) {
                        TicketTakeoverStatus.SESSION_STARTED -> {
                            flowCollector.emit(LoadResult.success(stateAgain.state))
                        }

                        TicketTakeoverStatus.PUSHED,
                        TicketTakeoverStatus.RECEIVED -> {
                            val newRetry = retries + 1
                            expDelayAndLog(newRetry)
                            getTicketStatusWithRetries(flowCollector, ticketSummaryId, newRetry)
                            return
                        }

                        TicketTakeoverStatus.PAYMENT_FAILED,
                        TicketTakeoverStatus.PAYMENT_CANCELLED -> {
                            flowCollector.emit(LoadResult.error(paymentError))
                        }

                        TicketTakeoverStatus.SESSION_FAILED,
                        TicketTakeoverStatus.PAID,
                        TicketTakeoverStatus.PUSH_FAILED -> {
                            flowCollector.emit(LoadResult.error(unknownError))
                        }
                    }
                    flowCollector.emit(LoadResult.loading(false))
                } catch (exception: Exception) {
                    // Reached when the body fits neither shape, or when the retried branch throws.
                    flowCollector.emit(LoadResult.exception<TicketTakeoverStatus>(exception))
                    flowCollector.emit(LoadResult.loading(false))
                }
            }
        }
    }

    /**
     * Emits true once the cancel request returns. unknownError is handed to safelyFlowNetwork as
     * its error value.
     */
    fun cancelTicketTakeoverSession(ticketId: String) = safelyFlowNetwork(unknownError) {
        ticketApi.cancelTicketTakeover(CancelTicketTakeoverRequest(ticketId))
        true
    }

    suspend fun createTicketTakeoverSession(
        internalZoneCode: String,
        ticket: String,
        barcodeType: BarcodeType
    ): Flow<LoadResult<String>> = flow {
        emit(LoadResult.loading(true))
        // The request carries the auth token from networkConfig along with the zone code, ticket
        // and barcode type.
        val createTicketTakeoverSessionRequest = CreateTicketTakeoverRequest(
            internalZoneCode,
            ticket,
            networkConfig.anyAuthToken,
            barcodeType
        )
        try {
            val response = ticketApi.createTicketTakeover(createTicketTakeoverSessionRequest)
            emit(LoadResult.success(response.uuid))
        } catch (e: HttpException) {
            // Reading the body is blocking I/O, so it runs on Dispatchers.IO. orEmpty folds a
            // missing body into "", so the empty check below covers both cases.
            val errorBody = withContext(Dispatchers.IO) { e.response()?.errorBody()?.string() }.orEmpty()
            val ticketTakeoverSessionError = try {
                if (errorBody.isEmpty()) null else {
                    // An ApiError with no errorCode is treated like unparseable JSON: the throw is
                    // caught below and yields null, just as an empty body does.
                    SnakeCaseGsonProvider.gson.fromJson(errorBody, ApiError::class.java)?.takeIf { it.errorCode != null }
                        ?: throw InvalidParameterSpecException()
                }
            } catch (e: Exception) {
                null
            }
            when {
                // With no usable API error, the raw HttpException is reported.
                ticketTakeoverSessionError == null -> emit(LoadResult.exception<String>(e))

                // GPK-1008 marks an existing session. The same body is parsed again for its uuid
                // and reported as success, so callers resume that session.
                ticketTakeoverSessionError.errorCode == "GPK-1008" -> {
                    val ticketTakeoverSessionDuplicatedResponse = SnakeCaseGsonProvider.gson.fromJson(
                        errorBody,
                        CreateTicketTakeoverDuplicatedResponse::class.java
                    )
                    emit(LoadResult.success(ticketTakeoverSessionDuplicatedResponse.uuid))
                }

                else -> emit(LoadResult.error(ticketTakeoverSessionError.toError()))
            }
        }

        // Runs after a success or a handled HttpException. Other exceptions leave the flow before
        // this point.
        emit(LoadResult.loading(false))
    }

    suspend fun getTicketTakeoverSessionStatus(ticketId: String): Flow<LoadResult<TicketTakeoverStatus>> = flow {
        // Waits 1 s before the first status query.
        expDelayAndLog(0)
        getTicketStatusWithRetries(this, ticketId, 0)
    }

    companion object {
        /**
         * Public, unlike paymentError, and used both for unexpected terminal states and as
         * cancellation's error value.
         */
        val unknownError = Error("GPK-1010", "Unknown error")
        private val paymentError = Error("MD-1001", "Unable to process payment")
    }
}
