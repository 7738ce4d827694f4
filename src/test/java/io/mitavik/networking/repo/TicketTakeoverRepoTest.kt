/*
 * Drives TicketTakeoverRepo's status polling against an in-memory TicketTakeoverApi whose replies
 * are queued. The first call throws an HTTP 409 whose body carries a pushed state, and the second
 * returns a started session. The repo gets a connectivity check that is always online and the
 * Unconfined dispatcher, and its flow is collected inside runBlocking. The collected results must
 * hold exactly one value, the started status, and must end with loading false.
 */
package io.mitavik.networking.repo

import android.app.Application
import android.content.Context
import app.network.ticket.TicketTakeoverApi
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.networking.shared.TicketTakeoverStatus
import io.mitavik.networking.wire.request.CancelTicketTakeoverRequest
import io.mitavik.networking.wire.request.CreateTicketTakeoverRequest
import io.mitavik.networking.wire.response.TicketTakeoverStatusResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TicketTakeoverRepoTest {

    /** A status poll answered by an HTTP error whose body says the ticket is only pushed is polled again, until the session starts. */
    @Test
    fun aPushedStateInAnErrorReplyIsPolledAgain() {
        val context = RuntimeEnvironment.getApplication()
        // Each poll removes and runs the next lambda; a third poll would call removeFirst on an
        // empty deque and throw, so the test also fails if the repo polls more than twice.
        val replies = ArrayDeque(listOf<() -> TicketTakeoverStatusResponse>(
            { throw HttpException(Response.error<Any>(409, """{"state":"Pushed"}""".toResponseBody())) },
            { TicketTakeoverStatusResponse(TicketTakeoverStatus.SESSION_STARTED) }))
        val api = object : TicketTakeoverApi {
            override suspend fun createTicketTakeover(request: CreateTicketTakeoverRequest) = TODO()
            override suspend fun getTicketTakeoverStatus(uuid: String) = replies.removeFirst()()
            override suspend fun cancelTicketTakeover(request: CancelTicketTakeoverRequest) = TODO()
        }
        // The connectivity object reports online on every call, so the repo's offline branch is
        // never taken.
        val repo = TicketTakeoverRepo(api, NetworkConfigProvider(context.packageName, context.getSharedPreferences("NETWORK_CONFIG", Context.MODE_PRIVATE)),
            object : ConnectivityStatus { override fun isOnline() = true }, dispatcher = Dispatchers.Unconfined)

        val results = runBlocking { repo.getTicketTakeoverSessionStatus("uuid-1").toList() }
        // single throws unless exactly one result carries a value, so the 409 reply must not yield
        // a value of its own.
        assertEquals(TicketTakeoverStatus.SESSION_STARTED, results.single { it.hasValue() }.value)
        // The last emission must report loading false, so the flow ends outside its loading state.
        assertEquals(false, results.last().loading)
    }
}
