package co.lorbemex.android;

import android.content.Context;

public final class CallComponents {

    public final Context appContext;
    public final IncomingCallNotificationHelper callManager;

    public CallComponents(Context appContext) {
        // Only this field holds the application context. IncomingCallNotificationHelper and the ServiceLocator calls
        // receive the context as passed.
        this.appContext = appContext.getApplicationContext();
        this.callManager = new IncomingCallNotificationHelper(
            appContext,
            ServiceLocator.getApiManager(appContext),
            ServiceLocator.getLocalRepository(appContext),
            ServiceLocator.getUseCaseHandler(),
                ServiceLocator.getFeedbackUseCase(appContext)
        );
    }
}
