/*
 * Turns local broadcasts about smart actions into API requests, media uploads and listener
 * callbacks, and replays pre-session smart action results once a communication exists.
 * actionReceiver handles the five actions that registerReceiver2 registers. Text and verification
 * go through sendTextAction and sendVerification, and their outcomes are reported with
 * recordSmartActionState. The communication field is shared: it stays null until
 * resumePendingSmartActions sets it, and until then sends return without a request and media
 * uploads are only logged. Preferences carry the chat-channel choice from the text broadcast to
 * resumePendingSmartActions.
 */
package co.lorbemex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.lorbemex.android.data.LocalRepository;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles smart action broadcasts and reports the results of smart actions.
 */
public final class SmartActionController {

    @NonNull
    public final Context context;
    @Nullable
    public final SmartActionListener listener;
    @NonNull
    public final UjetApiClient client;
    /**
     * Null until resumePendingSmartActions assigns it; the receiver and both send methods check it
     * before use.
     */
    @Nullable
    public Communication communication;
    @NonNull
    public final MediaUploader uploader;
    @NonNull
    public final LocalRepository repository;
    /**
     * Holds the latest screenshot timer so that a new screenshot broadcast can cancel one that is
     * still pending; the field is not cleared after the task runs.
     */
    public Timer screenshotTimer;
    /**
     * Chat preferences file holding "is_chat_channel_selected" and "input_text"; every writer and
     * reader checks it for null first.
     */
    public SharedPreferences preferences;

    /**
     * Branches on the intent action; a null or unlisted action ends with no effect.
     */
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null) {
                return;
            }

            if ("co.lorbemex.broadcast.smart_action.upload_medias".equals(action)) {
                // The "media_type" extra must be the exact name of a FileType constant;
                // Enum.valueOf throws for an unknown or missing name, before any upload or
                // listener call.
                MediaFile.FileType type = MediaFile.FileType.valueOf(
                        intent.getStringExtra("media_type"));
                if (communication != null) {
                    uploader.uploadMedia(communication, type, repository.getOngoingSmartActionId());
                } else {
                    Logger.warning("No ongoing communication but tried to send %s", type);
                }

                // The listener hears of the selection even when no communication exists and
                // nothing was uploaded.
                if (listener != null) {
                    listener.onMediaSelected(type);
                }
            } else if ("co.lorbemex.broadcast.smart_action.screenshot".equals(action)) {
                // Cancelling the earlier timer means only the latest screenshot request runs when
                // two arrive within the one-second delay.
                if (screenshotTimer != null) {
                    screenshotTimer.cancel();
                    screenshotTimer = null;
                }
                final Timer timer = new Timer();
                final TimerTask screenshotTask = new ScreenshotTimerTask();
                screenshotTimer = timer;
                // The task runs once after 1000 ms; the wrapper cancels its own Timer in finally,
                // so the timer thread ends even if the screenshot task throws.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            screenshotTask.run();
                        } finally {
                            timer.cancel();
                        }
                    }
                }, 1000L);
            } else if ("co.lorbemex.broadcast.smart_action.verify".equals(action)) {
                // onVerified fires as soon as the request is started, not when the server answers;
                // the answer only reaches recordSmartActionState.
                sendVerification();
                if (listener != null) {
                    listener.onVerified();
                }
            } else if ("co.lorbemex.broadcast.smart_action.text".equals(action)) {
                if (intent.hasExtra("text")) {
                    String text = intent.getStringExtra("text");
                    boolean isChatChannelSelected = intent.hasExtra("chatChannelSelected") ?
                            intent.getBooleanExtra("chatChannelSelected", false) : false;
                    // Saved before the empty-text check, so even an empty text updates the flag
                    // that resumePendingSmartActions reads later.
                    saveChatChannelSelected(SmartActionController.this, isChatChannelSelected);
                    if (!TextUtils.isEmpty(text)) {
                        // With no chat channel selected, the text goes to the API at once; with
                        // one, it is only stored under "input_text".
                        if (!isChatChannelSelected) {
                            sendTextAction(text);
                        } else {
                            saveInputText(SmartActionController.this, text);
                        }

                        if (listener != null) {
                            listener.onTextSent(text);
                        }
                    }
                }
            } else if ("co.lorbemex.broadcast.smart_action.update_media_state".equals(action)) {
                if (listener != null) {
                    listener.onResume();
                }
            }
        }
    };

    /**
     * Does nothing when preferences is null; apply() updates the in-memory preferences at once and
     * writes them to disk asynchronously.
     */
    public static void saveChatChannelSelected(SmartActionController controller, boolean isChatChannelSelected) {
        if (controller.preferences != null) {
            controller.preferences.edit()
                    .putBoolean("is_chat_channel_selected", isChatChannelSelected)
                    .apply();
        }
    }

    public static void saveInputText(SmartActionController controller, String text) {
        if (controller.preferences != null) {
            controller.preferences.edit()
                    .putString("input_text", text)
                    .apply();
        }
    }

    public SmartActionController(@NonNull Context context, @NonNull UjetApiClient client, @NonNull MediaUploader uploader,
                                 @Nullable SmartActionListener listener, @NonNull LocalRepository repository) {
        this.context = context.getApplicationContext();
        this.client = client;
        this.uploader = uploader;
        this.listener = listener;
        this.repository = repository;
        this.preferences = context.getApplicationContext().
                getSharedPreferences("co.lorbemex.android.preferences.chat", Context.MODE_PRIVATE);
    }

    /**
     * The receiver stays registered until unregisterReceiver2. These five actions are exactly the
     * ones actionReceiver handles, so a new branch there also needs an addAction here.
     */
    public final void registerReceiver2() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("co.lorbemex.broadcast.smart_action.text");
        filter.addAction("co.lorbemex.broadcast.smart_action.verify");
        filter.addAction("co.lorbemex.broadcast.smart_action.upload_medias");
        filter.addAction("co.lorbemex.broadcast.smart_action.screenshot");
        filter.addAction("co.lorbemex.broadcast.smart_action.update_media_state");
        LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver, filter);
    }

    public final void unregisterReceiver2() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(actionReceiver);
    }

    /**
     * The communication is stored before the early return, so later broadcasts can still send when
     * the replay is skipped. The replay is skipped while an agent request is ongoing or once
     * results were sent, and that flag is set at the end, so the body runs at most once until the
     * repository flag is cleared.
     */
    public final void resumePendingSmartActions(@NonNull Communication communication) {
        this.communication = communication;
        if (repository.isOngoingSmartActionAgentRequest() || repository.isPendingPsaResultsSent()) {
            return;
        }
        VerificationCache verificationSmartAction =
                SmartActionsFactory.INSTANCE.getFactory(VerificationCache.class);
        // For each of the four actions, a completed one is performed now, by request or upload;
        // otherwise a non-null stored status is reported, and a null status reports nothing.
        boolean isVerificationSmartActionPending = verificationSmartAction.isCompleted();
        if (isVerificationSmartActionPending) {
            sendVerification();
        } else if (verificationSmartAction.getStatus() != null) {
            recordSmartActionState("verification", verificationSmartAction.getStatus());
        }

        AttachPhotosState photoSmartAction = SmartActionsFactory.INSTANCE.getFactory(AttachPhotosState.class);
        boolean isPhotoSmartActionPending = photoSmartAction.isCompleted();
        if (isPhotoSmartActionPending) {
            if (this.communication != null) {
                uploader.uploadMedia(this.communication, MediaFile.FileType.Photo,
                        repository.getOngoingSmartActionId());
            }
        } else if (photoSmartAction.getStatus() != null) {
            recordSmartActionState("photo", photoSmartAction.getStatus());
        }

        AttachVideosCache videoSmartAction = SmartActionsFactory.INSTANCE.getFactory(AttachVideosCache.class);
        boolean isVideoSmartActionPending = videoSmartAction.isCompleted();
        if (isVideoSmartActionPending) {
            if (this.communication != null) {
                uploader.uploadMedia(this.communication, MediaFile.FileType.Video,
                        repository.getOngoingSmartActionId());
            }
        } else if (videoSmartAction.getStatus() != null) {
            recordSmartActionState("video", videoSmartAction.getStatus());
        }

        TextAttachment textSmartAction = SmartActionsFactory.INSTANCE.getFactory(TextAttachment.class);
        boolean isTextSmartActionPending = textSmartAction.isCompleted();
        boolean isChatChannelSelected =
                preferences != null && preferences.getBoolean("is_chat_channel_selected", false);
        // Example: completed text with no chat channel selected is sent; completed text with the
        // chat channel selected is recorded as finished with no request; incomplete text reports
        // its stored status.
        if (isTextSmartActionPending && !isChatChannelSelected) {
            sendTextAction(textSmartAction.getText());
        } else if (isTextSmartActionPending) {
            // chat channel is selected, so the text is not sent; the text action is marked as finished instead
            recordSmartActionState("text", "finished");
        } else if (textSmartAction.getStatus() != null) {
            recordSmartActionState("text", textSmartAction.getStatus());
        }

        // Set as soon as the requests are started, not when they finish, so a failed send is not
        // replayed by a later call.
        repository.setPendingPsaResultsSent(true);
    }

    /**
     * Returns silently without a communication. The outcome goes to recordSmartActionState:
     * "failed" on onFailure, and "finished" on any onResponse, without reading the response.
     */
    public final void sendTextAction(@NonNull String text) {
        if (communication == null) {
            return;
        }
        String sessionKey = communication.getSessionKey();
        int sessionId = communication.id;
        // Ids of zero or below are sent as null: an ongoing id of 0 puts no id in the request, and
        // 7 sends 7.
        Integer smartActionId = (repository.getOngoingSmartActionId() > 0) ? repository.getOngoingSmartActionId() : null;
        client.sendText(sessionKey, sessionId, new TextSmartActionRequest(text, smartActionId), new ApiCallback<Map<?, ?>>() {
            @Override
            public void onFailure(@NonNull HttpRequest httpRequest, @NonNull Throwable throwable) {
                recordSmartActionState("text", "failed");
            }

            @Override
            public void onResponse(@NonNull HttpRequest httpRequest, @NonNull HttpResponse<Map<?, ?>> httpResponse) {
                recordSmartActionState("text", "finished");
            }
        });
    }

    /**
     * Every result report, from the replay and from both send methods, goes through this one call
     * with 0 as the last argument.
     */
    public final void recordSmartActionState(String type, String status) {
        SmartActionApi.sendPreSessionStatus(client, repository, type, status, 0);
    }

    /**
     * Same shape as sendTextAction: nothing happens without a communication, an id of zero or
     * below becomes null, and the outcome is reported under "verification".
     */
    public final void sendVerification() {
        if (communication == null) {
            return;
        }
        int sessionId = communication.id;
        String sessionKey = communication.getSessionKey();
        Integer smartActionId = (repository.getOngoingSmartActionId() > 0) ? repository.getOngoingSmartActionId() : null;
        client.verifyCode(sessionKey, sessionId,
                new SmartActionRequest(smartActionId), new ApiCallback<VerificationResponse>() {
                    @Override
                    public void onFailure(@NonNull HttpRequest request, @NonNull Throwable e) {
                        recordSmartActionState("verification", "failed");
                    }

                    @Override
                    public void onResponse(@NonNull HttpRequest request,
                                           @NonNull HttpResponse<VerificationResponse> response) {
                        recordSmartActionState("verification", "finished");
                    }
                });
    }
}
