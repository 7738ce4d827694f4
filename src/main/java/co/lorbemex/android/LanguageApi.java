/*
 * Supplies the company record from the cache first: the local repository is asked unless
 * forceRemote is set, and a local error falls back to the remote repository. Remote results go
 * through SaveCompanyCallback, which stores them locally and clears forceRemote.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class LanguageApi implements LanguageSource {
    public static WeakReference<LanguageApi> instance;

    @NonNull
    public CompanyRepository localRepository;

    @NonNull
    public CompanyRepository remoteRepository;

    /**
     * When true, getCompany bypasses the local cache; it is reset only after a successful remote
     * fetch.
     */
    public boolean forceRemote;

    public LanguageApi(@NonNull CompanyRepository local,
                       @NonNull CompanyRepository remote) {
        localRepository = local;
        remoteRepository = remote;
    }

    public final void getCompany(@NonNull final Callback<Company> callback) {
        if (forceRemote) {
            fetchFromRemote(callback);
        } else {
            localRepository.getCompany(new Callback() {
                @Override
                public void onSuccess(@NonNull Object response) {
                    callback.onSuccess((Company) response);
                }

                @Override
                public void onError() {
                    remoteRepository.getCompany(new SaveCompanyCallback(LanguageApi.this, callback));
                }
            });
        }
    }

    public final void fetchFromRemote(@NonNull final Callback<Company> callback) {
        remoteRepository.getCompany(new SaveCompanyCallback(this, callback));
    }

}
