package co.lorbemex.android;

import android.content.Context;

public final class CallComponents {

    public final Context appContext;
    public final CallManager2 callManager;

    public CallComponents(Context appContext) {
        // Only this field holds the application context. CallManager2 and the ServiceLocator calls
        // receive the context as passed.
        this.appContext = appContext.getApplicationContext();
        this.callManager = new CallManager2(
            appContext,
            ServiceLocator.getApiManager(appContext),
            ServiceLocator.getLocalRepository(appContext),
            ServiceLocator.getUseCaseHandler(),
                ServiceLocator.getSmartActionHandler(appContext)
        );
    }
}
