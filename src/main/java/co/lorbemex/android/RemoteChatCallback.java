package co.lorbemex.android;

import androidx.annotation.NonNull;

/**
 * Prompts fetched from the service: they are cached for the language and the forced refresh is
 * over, then the caller gets them.
 */
public final class RemoteChatCallback implements Callback<PromptStrings> {

    public final AudibleObserver store;
    public final String language;
    public final Callback callback;

    public RemoteChatCallback(AudibleObserver store, String language, Callback callback) {
        this.store = store;
        this.language = language;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(@NonNull PromptStrings prompts) {
        store.setForceRefresh(false);
        store.getCache().saveAudibleMessages(language, prompts);
        callback.onSuccess(prompts);
    }

    @Override
    public final void onError() {
        callback.onError();
    }
}
