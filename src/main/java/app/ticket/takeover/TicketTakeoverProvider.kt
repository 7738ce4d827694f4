/*
 * Builds a TicketTakeoverRepo from the API service, network config provider and connectivity
 * status that the shared DefaultApiServiceFactory instance supplies for the given context. Each
 * call constructs a new repo and hands it Dispatchers.IO as its dispatcher.
 */
package app.ticket.takeover

import android.content.Context
import app.network.ticket.TicketTakeoverApi
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.networking.repo.TicketTakeoverRepo
import kotlinx.coroutines.Dispatchers

/**
 * The gated-parking ticket endpoints are served from the primary host.
 */
object TicketTakeoverProvider {
    fun createTicketTakeoverRepo(context: Context): TicketTakeoverRepo =
        TicketTakeoverRepo(
            ticketApi = DefaultApiServiceFactory.instance.createPrimaryService(context).create(TicketTakeoverApi::class.java),
            networkConfig = DefaultApiServiceFactory.instance.getNetworkConfigProvider(context),
            connectivityStatus = DefaultApiServiceFactory.instance.createConnectivityStatus(context),
            dispatcher = Dispatchers.IO
        )
}
