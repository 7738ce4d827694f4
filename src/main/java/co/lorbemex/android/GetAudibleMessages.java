/*
 * Loads prompt strings for the current language. execute may first set the store's force-refresh
 * flag, then asks the LanguageManager for a language, and loadChat reads from either the store's
 * remote data source or its cache, depending on that flag. Callbacks pass the PromptStrings back
 * to useCaseCallback wrapped in a ChatResult, or pass on an error.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class GetAudibleMessages extends UseCase<GetAudibleMessages.ChatParams, GetAudibleMessages.ChatResult> {

    public static final class ChatParams implements UseCase.RequestValues {

        /**
         * When true, execute sets force-refresh on the store before loading.
         */
        public final boolean refresh;

        public ChatParams(boolean refresh) {
            this.refresh = refresh;
        }
    }

    public static final class ChatResult implements UseCase.ResponseValues {

        public final PromptStrings chat;

        public ChatResult(PromptStrings chat) {
            this.chat = chat;
        }
    }

    public final AudibleMessageStore store;

    public final LanguageManager runner;

    public GetAudibleMessages(@NonNull AudibleMessageStore store, @NonNull LanguageManager runner) {
        this.store = store;
        this.runner = runner;
    }

    @Override
    public void execute(ChatParams params) {
        // store must be an AudibleObserver, or this cast throws. Once set, forceRefresh is never
        // cleared by this class.
        if (params.refresh) {
            ((AudibleObserver) store).setForceRefresh(true);
        }
        // loadChat runs whenever the language manager calls back, so the load can finish after
        // execute has returned.
        runner.loadLanguage(this::loadChat);
    }

    private void loadChat(String language) {
        Callback callback = new Callback() {

            @Override
            public void onSuccess(@NonNull Object object) {
                // The raw Callback assumes the data source always passes PromptStrings.
                PromptStrings chat = (PromptStrings) object;
                useCaseCallback.onSuccess(new ChatResult(chat));
            }

            @Override
            public void onError() {
                useCaseCallback.onError();
            }
        };
        // The store is cast again here, so the same AudibleObserver requirement applies on this
        // path.
        AudibleObserver chatStore = (AudibleObserver) store;
        AudibleMessageRepository dataSource;
        Callback<PromptStrings> dataSourceCallback;
        // The flag is read when the language arrives, not when execute ran. True reads the remote
        // data source with RemoteChatCallback, and false reads the cache with LocalChatCallback;
        // the two constructors take their arguments in different orders.
        if (chatStore.getForceRefresh()) {
            dataSource = chatStore.getDataSource();
            dataSourceCallback = new RemoteChatCallback(chatStore, language, callback);
        } else {
            dataSource = chatStore.getCache();
            dataSourceCallback = new LocalChatCallback(chatStore, callback, language);
        }
        dataSource.loadAudibleMessages(language, dataSourceCallback);
    }
}
