/*
 * Finishes IVR call setup once the language token request ends. Either way it enables IVR, copies
 * the context's custom data into the call parameters when present and tells the presenter to place
 * the IVR call.
 */
package co.lorbemex.android;

public final class CallStartTokenCallback implements UjetTokenCallback {
    public final CallStartPresenter presenter;

    public CallStartTokenCallback(CallStartPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onToken(String token) {
        presenter.setIvrEnabled(true);
        // The token becomes the IVR language.
        presenter.setIvrLanguage(token);
        if (presenter.getUjetContext().customData != null) {
            presenter.setCustomParams(presenter.getUjetContext().customData.getData());
        }
        presenter.informIvrCall();
    }

    @Override
    public void onError() {
        presenter.setIvrEnabled(true);
        // On error the call still goes ahead, with no IVR language.
        presenter.setIvrLanguage(null);
        if (presenter.getUjetContext().customData != null) {
            presenter.setCustomParams(presenter.getUjetContext().customData.getData());
        }
        presenter.informIvrCall();
    }
}
