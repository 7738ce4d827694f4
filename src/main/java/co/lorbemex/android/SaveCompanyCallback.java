/*
 * Wraps a company callback. On success it caches the company in the LanguageApi's local
 * repository, forwards it and then clears forceRemote; errors are forwarded and leave forceRemote
 * as it was.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class SaveCompanyCallback implements Callback {
    public final LanguageApi api;
    public final Callback callback;

    public SaveCompanyCallback(LanguageApi api, Callback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NonNull Object response) {
        Company company = (Company) response;
        api.localRepository.saveCompany(company);
        callback.onSuccess(company);
        api.forceRemote = false;
    }

    @Override
    public void onError() {
        callback.onError();
    }
}
