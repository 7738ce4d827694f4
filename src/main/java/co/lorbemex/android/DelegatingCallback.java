package co.lorbemex.android;

import androidx.annotation.NonNull;

/**
 * Implementation of {@link Callback} that passes the result to a delegate and,
 * on error, requests it again through the data source of {@link AudibleObserver}.
 */
public final class DelegatingCallback implements Callback<PromptStrings> {

    /**
     * Callback that receives the result
     */
    public final Callback delegate;

    /**
     * Instance of {@link AudibleObserver} whose data source is used on error.
     */
    public final AudibleObserver callbackService;

    /**
     * Key passed to the repository on error.
     */
    public final String eventName;

    public DelegatingCallback(AudibleObserver callback,
                              Callback delegate,
                              String eventName) {
        this.callbackService = callback;
        this.delegate = delegate;
        this.eventName = eventName;
    }

    @Override
    public void onSuccess(@NonNull PromptStrings result) {
        this.delegate.onSuccess(result);
    }

    @Override
    public void onError() {
        // The first error is not passed on. The delegate instead receives whatever the repository
        // fetch for eventName delivers. Retrying through the repository rather than this object
        // means one error leads to at most one extra fetch from here.
        this.callbackService.getDataSource().loadAudibleMessages(eventName, delegate);
    }
}
