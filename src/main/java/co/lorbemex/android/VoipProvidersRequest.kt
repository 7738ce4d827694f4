/*
 * JSON body listing, in order, the transport type of each given call transport factory under
 * voip_providers.
 */
package co.lorbemex.android

import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory

internal class VoipProvidersRequest(callTransportFactories: List<CallTransportFactory>) {

    @JsonKey("voip_providers")
    private val voipProviders: Array<String> = callTransportFactories.map { it.transportType }.toTypedArray()
}
