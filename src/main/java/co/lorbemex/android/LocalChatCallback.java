/*
 * Passes prompts it is given straight to the wrapped callback. On error it asks the store's data
 * source to load them for the language, with a RemoteChatCallback built from the same store,
 * language and callback.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

/**
 * Prompts read from the cache; a miss asks the service for them instead.
 */
public final class LocalChatCallback implements Callback<PromptStrings> {

    public final AudibleObserver store;
    public final Callback callback;
    public final String language;

    public LocalChatCallback(AudibleObserver store, Callback callback, String language) {
        this.store = store;
        this.callback = callback;
        this.language = language;
    }

    @Override
    public final void onSuccess(@NonNull PromptStrings prompts) {
        callback.onSuccess(prompts);
    }

    @Override
    public final void onError() {
        store.getDataSource().loadAudibleMessages(language, new RemoteChatCallback(store, language, callback));
    }
}
