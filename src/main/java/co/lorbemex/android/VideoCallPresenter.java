package co.lorbemex.android;

import androidx.core.util.Preconditions;
import androidx.annotation.NonNull;

import co.lorbemex.android.data.LocalRepository;

/**
 * Presenter of the smart action video screen.
 */
public final class VideoCallPresenter {

    /**
     * Use case executor
     */
    public final UseCaseExecutor executor;

    /**
     * Local repository
     */
    public final LocalRepository repository;

    /**
     * Client used for sending the smart action status
     */
    public final ApiClient session;

    /**
     * Storage of the attachments, used for removing pending videos.
     */
    @NonNull
    public final UploadRepository stateStore;

    /**
     * Only videoController is checked for null here; the other arguments are stored as given.
     */
    public final AttachVideosCache analytics;

    /**
     * Controller of the video screen
     */
    public final VideoController videoController;

    /**
     * Use case for loading the feedback
     */
    public final FeedbackUseCase feedbackUseCase;

    /**
     * Create a new instance of {@link VideoCallPresenter} using required arguments.
     *
     * @param repository    instance of {@link LocalRepository}
     * @param session       instance of {@link ApiClient}
     * @param stateStore         instance of {@link UploadRepository}
     * @param analytics     instance of {@link AttachVideosCache}
     * @param videoController instance of {@link VideoController}
     * @param executor UseCaseExecutor
     * @param feedbackUseCase FeedbackUseCase
     */
    public VideoCallPresenter(@NonNull final LocalRepository repository,
                              @NonNull final ApiClient session,
                              @NonNull final UploadRepository stateStore,
                              @NonNull final AttachVideosCache analytics,
                              @NonNull final VideoController videoController,
                              @NonNull UseCaseExecutor executor,
                              @NonNull FeedbackUseCase feedbackUseCase) {
        this.repository = repository;
        this.session = session;
        this.videoController = Preconditions.checkNotNull(videoController);
        this.stateStore = stateStore;
        this.executor = executor;
        this.feedbackUseCase = feedbackUseCase;
        this.analytics = analytics;
    }

    /**
     * Cancel the video smart action and close the screen.
     */
    public void endCall() {
        // The branch is chosen before the ongoing smart action is cleared below. An
        // agent-requested action reports "canceled" to the session, and any other is cancelled
        // locally.
        if (repository.isOngoingSmartActionAgentRequest()) {
            // Send smart action status
            SmartActionApi.sendInSessionStatus(
                            (UjetApiClient) session,
                            repository,
                            "video",
                            "canceled");
        } else {
            // Cancel the smart action
            SmartActionApi.cancelSmartAction("video");
        }

        // Clean up ongoing states
        repository.clearOngoingSmartAction();
        // Only pending video attachments are removed; uploaded, failed and non-video attachments
        // stay.
        stateStore.removeByStatusAndType(
                        MediaFile.UploadStatus.Pending,
                        MediaFile.FileType.Video);
        // The controller is touched only while active, so ending after the screen has closed does
        // no UI work.
        if (videoController.isActive()) {
            videoController.close();
        }
    }

    /**
     * Get feedback for smart action video call
     */
    public void loadFeedback() {
        // The result arrives asynchronously. Feedback is dropped if the screen is no longer active
        // by then, and on error nothing is shown.
        executor.execute(feedbackUseCase,
                        new FeedbackUseCase.FeedbackParams(),
                        new UseCase.UseCaseCallback<FeedbackUseCase.FeedbackResult>() {

                            @Override
                            public void onSuccess(FeedbackUseCase.FeedbackResult response) {
                                if (videoController.isActive()) {
                                    videoController.showFeedback(response.feedback);
                                }
                            }

                            @Override
                            public void onError() {
                                // NOOP
                            }
                        });
    }

    /**
     * Pause the video screen.
     */
    public void pause() {
        // Ignored when the screen is inactive.
        if (videoController.isActive()) {
            videoController.onPause();
        }
    }
}
