/*
 * Drives a photo request screen that depends on an optional upload repository. Without a
 * repository, the view falls back to its intro. With one, requestPhoto shows the closed state and
 * handleResult adds each result intent to the repository. Cancelling reports the cancel, clears
 * the ongoing action and drops photos still in Selected state.
 */
package co.lorbemex.android;

import androidx.core.util.Preconditions;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.data.LocalRepository;

public final class PhotoSmartActionHandler {
    public final LocalRepository localRepository;
    public final AttachPhotosState navigator;
    @Nullable
    public final UploadRepository smartActionAgent;
    public final UjetApiClient uiCallbacks;
    public final WaitingView view;
    /**
     * Starts from the constructor argument and grows by each addFromIntent return value. For
     * example, 0 plus two results returning 3 each gives 6.
     */
    public int resultCode;

    public PhotoSmartActionHandler(@NonNull LocalRepository localRepository, @NonNull WaitingView view, @Nullable UploadRepository smartActionAgent, @NonNull UjetApiClient uiCallbacks, @NonNull AttachPhotosState navigator, int resultCode) {
        this.localRepository = localRepository;
        this.view = Preconditions.checkNotNull(view);
        this.smartActionAgent = smartActionAgent;
        this.resultCode = resultCode;
        this.uiCallbacks = uiCallbacks;
        this.navigator = navigator;
    }

    public final void requestPhoto() {
        // With no repository, an attached view shows its intro and a detached one is left alone.
        if (this.smartActionAgent == null) {
            if (this.view.isViewAttached()) {
                this.view.showIntro();
                return;
            }
            return;
        }
        if (this.view.isViewAttached()) {
            this.view.showClosed();
        }
    }

    public final void handleResult(Intent data) {
        UploadRepository uploadRepository = this.smartActionAgent;
        // Without a repository the intent is ignored and resultCode stays unchanged.
        if (uploadRepository == null) {
            if (this.view.isViewAttached()) {
                this.view.showIntro();
                return;
            }
            return;
        }
        this.resultCode += uploadRepository.addFromIntent(data, 4);
    }

    public final void cancelPhoto() {
        // Reports through sendInSessionStatus while an agent request is ongoing, otherwise through
        // cancelSmartAction.
        if (this.localRepository.isOngoingSmartActionAgentRequest()) {
            SmartActionApi.sendInSessionStatus(this.uiCallbacks, this.localRepository, "photo", "canceled");
        } else {
            SmartActionApi.cancelSmartAction("photo");
        }
        // This is cleared only after reporting, because the branch above reads the ongoing state.
        this.localRepository.clearOngoingSmartAction();
        UploadRepository uploadRepository = this.smartActionAgent;
        if (uploadRepository != null) {
            // Only photos in Selected state are removed, and other statuses remain.
            uploadRepository.removeByStatusAndType(MediaFile.UploadStatus.Selected, MediaFile.FileType.Photo);
        }
        if (this.view.isViewAttached()) {
            this.view.showIntro();
        }
    }
}
