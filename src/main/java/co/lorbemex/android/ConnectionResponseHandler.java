/*
 * Copies the menu id from a successful channel response onto the deflected event manager. An error
 * leaves the previously selected menu id unchanged.
 */
package co.lorbemex.android;

public final class ConnectionResponseHandler implements UseCase.UseCaseCallback {
    public final DeflectedEventManager manager;

    @Override
    public final void onSuccess(Object obj) {
        GetSelectedMenuId.ChannelResponse response = (GetSelectedMenuId.ChannelResponse) obj;
        this.manager.selectedMenuId = response.menuId;
    }

    public ConnectionResponseHandler(DeflectedEventManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onError() {
    }
}
