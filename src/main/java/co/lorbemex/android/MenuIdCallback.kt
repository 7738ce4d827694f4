/*
 * Copies the menu id from the channel response onto the call service; on failure it only logs,
 * leaving menuId unchanged.
 */
package co.lorbemex.android

import co.lorbemex.android.service.UjetCallService

internal class MenuIdCallback(private val service: UjetCallService) :
    EndUserCallbackBase<GetSelectedMenuId.ChannelResponse>() {

    override fun onError() {
        Logger.warning("Couldn't get cached menu id")
    }

    override fun onSuccess(channelResponse: GetSelectedMenuId.ChannelResponse) {
        service.menuId = channelResponse.menuId
    }
}
