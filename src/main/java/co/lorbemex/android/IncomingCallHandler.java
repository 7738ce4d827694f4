/*
 * Handles the server reply for one expected call id. Replies that are not 200, have an empty body,
 * carry another id or are no longer ringing are dropped. For a ringing call it starts the incoming
 * call activity. On Android Q and later, when the app is not in the foreground, it first starts
 * the feedback use case, posts a high-priority call notification with accept and decline buttons
 * and a full-screen intent, and restarts a one-minute cancel timer. The notification path writes
 * callId and handler on the helper shared through CallComponents.
 */
package co.lorbemex.android;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import co.lorbemex.android.activity.incomingcall.UjetIncomingCallActivity;

public final class IncomingCallHandler implements ApiCallback<Call2> {

    public final CallComponents components;

    /**
     * The id the reply must match; a mismatch is logged and dropped.
     */
    public final int callId;

    public IncomingCallHandler(CallComponents components, int callId) {
        this.components = components;
        this.callId = callId;
    }

    @Override
    public void onResponse(@NonNull HttpRequest request, @NonNull HttpResponse<Call2> response) {
        Call2 call = response.getBody();
        // Non-200 or empty replies return without logging.
        if (response.getStatusCode() != 200 || call == null) {
            return;
        }
        // getStatus() is dereferenced for both the check and the log, so the reply must always
        // carry a status.
        if (call.getId() != callId || !call.getStatus().isRinging()) {
            Logger.info("Call %d was already %s", call.getId(), call.getStatus().name());
            return;
        }
        Logger.info("Start UjetIncomingCallActivity for call %d", call.getId());

        int sdkVersion = Build.VERSION.SDK_INT;
        // Q is API 29. When the app is in the foreground, this block is skipped and only the
        // activity is started.
        if (sdkVersion >= Build.VERSION_CODES.Q && !AppUtils.isAppInForeground(components.appContext)) {
            IncomingCallNotificationHelper callManager = components.callManager;
            Context context = callManager.appContext;
            // An empty string is used when the call has no agent, so the text views never receive
            // null.
            String agentName = call.getAgent() != null ? call.getAgent().getName() : "";

            // The id is also kept locally for the timeout task, so a later write to
            // callManager.callId does not change which call this task cancels.
            int incomingCallId = callManager.callId = call.getId();
            callManager.useCaseExecutor.execute(callManager.feedbackUseCase,
                    new FeedbackUseCase.FeedbackParams(), new ResultHandler(callManager));

            // From API 31 (S), a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
            // added there.
            int flags = sdkVersion >= Build.VERSION_CODES.S
                    ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                    : PendingIntent.FLAG_UPDATE_CURRENT;
            // Separate request codes keep the three PendingIntents distinct. With one shared code
            // and FLAG_UPDATE_CURRENT, the intents would update one another instead.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 100014,
                    callManager.createIntent(null), flags);
            PendingIntent acceptIntent = PendingIntent.getActivity(context, 100015,
                    callManager.createIntent(IncomingCallStatus.CallAccepted), flags);
            PendingIntent declineIntent = PendingIntent.getActivity(context, 100016,
                    callManager.createIntent(IncomingCallStatus.CallDeclined), flags);

            // Two RemoteViews are built from the same layout. The collapsed view gets transparent
            // button backgrounds and no click intents, while the heads-up view gets the accept and
            // decline intents and also serves as the big view.
            RemoteViews contentView = new RemoteViews(context.getPackageName(),
                    R.layout.ujet_notification_incoming_call);
            RemoteViews headsUpView = new RemoteViews(context.getPackageName(),
                    R.layout.ujet_notification_incoming_call);

            ThemeColors themeColors = ServiceLocator.getThemeAttributes(context);
            // The logo is only drawn when the theme has one; otherwise the layout's own icon
            // stays.
            if (themeColors.getLogo() != null) {
                contentView.setImageViewBitmap(R.id.icon, UiUtils.drawableToBitmap(themeColors.getLogo()));
                headsUpView.setImageViewBitmap(R.id.icon, UiUtils.drawableToBitmap(themeColors.getLogo()));
            }

            String title = context.getString(R.string.ujet_incoming_call_title);
            contentView.setTextViewText(R.id.title, title);
            // Text colors switch on isDarkMode(), which is called again for each color.
            contentView.setTextColor(R.id.title, UiUtils.getColorCompat(context,
                    callManager.isDarkMode() ? R.color.ujet_white : R.color.ujet_incoming_call_title));
            contentView.setTextViewText(R.id.agent_name, agentName);
            contentView.setTextColor(R.id.agent_name, UiUtils.getColorCompat(context,
                    callManager.isDarkMode() ? R.color.ujet_incoming_call_name_dark : R.color.ujet_incoming_call_name));
            contentView.setInt(R.id.accept_call, "setBackgroundResource", android.R.color.transparent);
            contentView.setInt(R.id.decline_call, "setBackgroundResource", android.R.color.transparent);

            headsUpView.setTextViewText(R.id.title, title);
            headsUpView.setTextColor(R.id.title, UiUtils.getColorCompat(context,
                    callManager.isDarkMode() ? R.color.ujet_white : R.color.ujet_incoming_call_title));
            headsUpView.setTextViewText(R.id.agent_name, agentName);
            headsUpView.setTextColor(R.id.agent_name, UiUtils.getColorCompat(context,
                    callManager.isDarkMode() ? R.color.ujet_incoming_call_name_dark : R.color.ujet_incoming_call_name));
            headsUpView.setOnClickPendingIntent(R.id.accept_call, acceptIntent);
            headsUpView.setOnClickPendingIntent(R.id.decline_call, declineIntent);

            // setAutoCancel removes the notification when tapped, and the full-screen intent
            // reuses the content intent.
            NotificationCompat.Builder builder = callManager.createBuilder("ujet_incoming_call_notification")
                    .setSmallIcon(R.drawable.ujet_ic_call_white_img)
                    .setContentTitle(context.getString(R.string.ujet_incoming_call_title))
                    .setContentText(agentName)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setContentIntent(contentIntent)
                    .setCustomContentView(contentView)
                    .setCustomHeadsUpContentView(headsUpView)
                    .setCustomBigContentView(headsUpView)
                    .setFullScreenIntent(contentIntent, true);

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 100013 means a newer incoming call notification replaces the previous
            // one.
            if (notificationManager != null) {
                notificationManager.notify(100013, builder.build());
            }

            // Restart the one minute timeout for this incoming call
            Handler handler = callManager.handler;
            // new Handler() binds to the current thread's Looper, so this must run on a thread
            // that has one.
            if (handler == null) {
                callManager.handler = new Handler();
            } else {
                // Passing null clears every pending callback and message on that handler, not only
                // an earlier timeout.
                handler.removeCallbacksAndMessages(null);
            }
            // 60000 ms is one minute.
            callManager.handler.postDelayed(new ScheduledCallCancelTask(callManager, incomingCallId), 60000L);
        }

        // Runs for every ringing, matching call, whether or not the notification was posted.
        UjetIncomingCallActivity.start(components.appContext, call.getId());
    }

    @Override
    public void onFailure(@NonNull HttpRequest request, @NonNull Throwable t) {
        // Failures are only logged; there is no retry.
        Logger.warning("Can't get call %d", callId);
    }
}
