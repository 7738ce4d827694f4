/*
 * Builds the pieces of an incoming-call notification. At construction it registers a
 * high-importance channel. It creates the intent that opens the incoming-call screen for the
 * current callId and reports whether the app's night mode is on. The API client, repository,
 * executor and feedback use case are only stored here.
 */
package co.lorbemex.android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;

import co.lorbemex.android.activity.incomingcall.UjetIncomingCallActivity;
import co.lorbemex.android.data.LocalRepository;

public final class IncomingCallNotificationHelper extends NotificationHelper {
    public final UjetApiClient apiClient;
    public final LocalRepository localRepository;
    public final UseCaseExecutor useCaseExecutor;
    public final FeedbackUseCase feedbackUseCase;
    public final Context appContext;
    /**
     * Must be set before createIntent, which copies it into the "call_id" extra.
     */
    public int callId;
    public Handler handler;

    public IncomingCallNotificationHelper(@NonNull Context context,
                                          @NonNull UjetApiClient apiClient,
                                          @NonNull LocalRepository localRepository,
                                          @NonNull UseCaseExecutor useCaseExecutor,
                                          @NonNull FeedbackUseCase feedbackUseCase) {
        super(context);
        // Intents and the night-mode check use the application context rather than the context
        // passed in.
        this.appContext = context.getApplicationContext();
        this.apiClient = apiClient;
        this.localRepository = localRepository;
        this.useCaseExecutor = useCaseExecutor;
        this.feedbackUseCase = feedbackUseCase;

        // The channel is created only when SDK_INT is at least N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createChannel("ujet_incoming_call_notification", R.string.ujet_incoming_call_title, NotificationManager.IMPORTANCE_HIGH);
        }
    }

    public final Intent createIntent(IncomingCallStatus status) {
        Intent intent = new Intent(appContext, UjetIncomingCallActivity.class);
        // These flags start the incoming-call activity in a new task and clear any existing task
        // first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("call_id", callId);
        // Only accepted or declined statuses are attached; any other status opens the screen with
        // just the call id.
        if (status == IncomingCallStatus.CallAccepted || status == IncomingCallStatus.CallDeclined) {
            intent.putExtra("incoming_call_status", status);
        }
        return intent;
    }

    public final boolean isDarkMode() {
        // Only UI_MODE_NIGHT_YES counts as dark; "no" and undefined both give false.
        switch (appContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
            default:
                return false;
        }

    }
}
