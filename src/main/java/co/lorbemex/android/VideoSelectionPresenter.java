/*
 * Manages the video attached to a request through an optional upload repository. selectFirstVideo
 * shows the first selected or pending video. cancelVideo reports the cancel, deletes every stored
 * video and broadcasts the media state. Without a repository the lists are empty, so the view only
 * hides its video, and the media-state broadcast is still sent.
 */
package co.lorbemex.android;

import androidx.core.util.Preconditions;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.data.LocalRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VideoSelectionPresenter {
    public final Context context;
    public final LocalRepository localRepository;
    public final AttachVideosCache videoNavigator;
    @Nullable
    public final UploadRepository smartActionAgent;
    /**
     * Set by selectFirstVideo. Neither cancelVideo nor an empty result clears it.
     */
    public MediaFile selectedVideo;
    public final VideoSelectionView smartActionAgentHolder;
    public final UjetApiClient uiCallbacks;

    public VideoSelectionPresenter(@NonNull Context context, @NonNull LocalRepository localRepository, @NonNull UjetApiClient uiCallbacks, @Nullable UploadRepository smartActionAgent, @NonNull AttachVideosCache videoNavigator, @NonNull VideoSelectionView smartActionAgentHolder) {
        // The application context outlives any activity, so keeping it does not hold an activity.
        this.context = context.getApplicationContext();
        this.localRepository = localRepository;
        this.uiCallbacks = uiCallbacks;
        this.smartActionAgentHolder = Preconditions.checkNotNull(smartActionAgentHolder);
        this.smartActionAgent = smartActionAgent;
        this.videoNavigator = videoNavigator;
    }

    public final void selectFirstVideo() {
        List<MediaFile> attachments = new ArrayList<>();
        // Selected videos come before pending ones, so a selected video wins. For example, one
        // selected and two pending videos show the selected one.
        attachments.addAll(getSelectedVideos());
        UploadRepository uploadRepository = this.smartActionAgent;
        attachments.addAll(uploadRepository != null ? uploadRepository.getItemsByStatusAndType(MediaFile.UploadStatus.Pending, MediaFile.FileType.Video) : new ArrayList<MediaFile>());
        // With no candidates, an attached view hides its video and selectedVideo keeps its old
        // value.
        if (attachments.isEmpty()) {
            if (this.smartActionAgentHolder.isViewAttached()) {
                this.smartActionAgentHolder.hideVideo();
                return;
            }
            return;
        }
        this.selectedVideo = attachments.get(0);
        if (this.smartActionAgentHolder.isViewAttached()) {
            // Only the thumbnail filename reaches the view.
            this.smartActionAgentHolder.showVideo(this.selectedVideo.getThumbnailFilename());
        }
    }

    public final void cancelVideo() {
        // Reports in-session while an agent request is ongoing, otherwise through
        // cancelSmartAction. The ongoing state is cleared only after that check.
        if (this.localRepository.isOngoingSmartActionAgentRequest()) {
            SmartActionApi.sendInSessionStatus(this.uiCallbacks, this.localRepository, "video", "canceled");
        } else {
            SmartActionApi.cancelSmartAction("video");
        }
        this.localRepository.clearOngoingSmartAction();
        clearVideos();
        this.videoNavigator.addSelectedMedia(getSelectedVideos());
        Broadcasts.sendUpdateMediaState(this.context);
        if (this.smartActionAgentHolder.isViewAttached()) {
            this.smartActionAgentHolder.hideVideo();
        }
    }

    public final void clearVideos() {
        // Selected videos are handed to the navigator before the loop below deletes them.
        this.videoNavigator.addSelectedMedia(getSelectedVideos());
        UploadRepository uploadRepository = this.smartActionAgent;
        if (uploadRepository != null) {
            MediaFile.FileType fileType = MediaFile.FileType.Video;
            // load runs before the loop and save runs after it, bracketing the edit.
            uploadRepository.load();
            // Drop every stored video attachment
            Iterator<MediaFile> iterator = uploadRepository.getItems().iterator();
            while (iterator.hasNext()) {
                MediaFile attachment = iterator.next();
                // Matches on type alone, so videos in every upload status are removed, not just
                // selected ones.
                if (attachment.getType().equals(fileType)) {
                    uploadRepository.removeItemFiles(attachment);
                    // Removing through the iterator is what allows entries to be dropped while
                    // looping without a ConcurrentModificationException.
                    iterator.remove();
                }
            }
            uploadRepository.save();
        }
        // The broadcast is sent even when there is no repository.
        Broadcasts.sendUpdateMediaState(this.context);
    }

    @NonNull
    public final List<MediaFile> getSelectedVideos() {
        // With no repository, a new empty list is returned.
        UploadRepository uploadRepository = this.smartActionAgent;
        if (uploadRepository != null) {
            return uploadRepository.getItemsByStatusAndType(MediaFile.UploadStatus.Selected, MediaFile.FileType.Video);
        }
        return new ArrayList<>();
    }
}
