package co.lorbemex.android;

/**
 * Success and error both enable IVR and inform the presenter. Only the language differs: the token
 * on success, null on error. Custom params are copied only when custom data exists.
 */
public final class CallStartTokenCallback implements UjetTokenCallback {
    public final CallStartPresenter presenter;

    public CallStartTokenCallback(CallStartPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onToken(String token) {
        presenter.isIvrEnabled = true;
        presenter.ivrLanguage = token;
        if (presenter.ujetContext.customData != null) {
            presenter.customParams = presenter.ujetContext.customData.getData();
        }
        presenter.informIvrCall();
    }

    @Override
    public void onError() {
        presenter.isIvrEnabled = true;
        presenter.ivrLanguage = null;
        if (presenter.ujetContext.customData != null) {
            presenter.customParams = presenter.ujetContext.customData.getData();
        }
        presenter.informIvrCall();
    }
}
