package co.lorbemex.android;

import android.content.Context;

import androidx.annotation.NonNull;

import co.lorbemex.android.data.LocalRepository;

/**
 * Asks the end user to confirm the agent's screenshot request. The request is reported as notified
 * when the screen shows it, and as canceled when the end user declines.
 */
public final class ScreenshotConfirmPresenter {
    public final Context context;
    public final LocalRepository localRepository;
    public final UjetApiClient apiManager;
    public final ScreenshotConfirmView uiCallbacks;

    public ScreenshotConfirmPresenter(@NonNull Context context, @NonNull LocalRepository localRepository,
                                      @NonNull UjetApiClient apiManager, @NonNull ScreenshotConfirmView uiCallbacks) {
        this.context = context;
        this.localRepository = localRepository;
        this.apiManager = apiManager;
        this.uiCallbacks = uiCallbacks;
    }

    /**
     * A request that is no longer ongoing (answered elsewhere or withdrawn) closes the screen.
     */
    public void showConfirm() {
        if (!uiCallbacks.isViewAttached()) {
            return;
        }
        if (localRepository.getOngoingSmartAction() != SmartActionType.SCREENSHOT) {
            uiCallbacks.dismiss();
            return;
        }
        Communication communication = localRepository.getOngoingCommunication();
        if (communication != null && localRepository.isOngoingSmartActionAgentRequest()) {
            SmartActionApi.notifySmartActionReceived(apiManager, communication.getSessionKey(),
                    communication.getId(), localRepository.getOngoingSmartActionId());
        }
    }

    public void cancelScreenshot() {
        if (localRepository.isOngoingSmartActionAgentRequest()) {
            SmartActionApi.sendInSessionStatus(apiManager, localRepository, "screenshot", "canceled");
        } else {
            SmartActionApi.cancelSmartAction("screenshot");
        }
        localRepository.clearOngoingSmartAction();
        if (uiCallbacks.isViewAttached()) {
            uiCallbacks.dismiss();
        }
    }
}
