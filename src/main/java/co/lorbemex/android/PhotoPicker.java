/*
 * Tracks the photos chosen for upload and keeps the photo view's send and add controls in step
 * with them. The photos are the repository's Selected and Pending photo items, fetched afresh on
 * each call; with no repository there are none. Cancelling reports the cancel to the agent session
 * or the smart action API, clears the ongoing smart action, then drops the selection. The view is
 * only touched while it is attached.
 */
package co.lorbemex.android;

import androidx.core.util.Preconditions;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.data.LocalRepository;

import java.util.ArrayList;
import java.util.List;

public final class PhotoPicker {

  public final Context context;

  public final LocalRepository repository;

  public final UjetApiClient controller;

  public final PhotoView photoView;

  @Nullable
  public final UploadRepository photoSource;

  public final AttachPhotosState navigator;

  public PhotoPicker(@NonNull Context context,
      @NonNull LocalRepository repository,
      @NonNull UjetApiClient controller,
      @Nullable UploadRepository photoSource,
      @NonNull AttachPhotosState navigator,
      @NonNull PhotoView photoView) {
    this.context = context;
    this.repository = repository;
    this.controller = controller;
    // Only the view is null-checked here; photoSource may be null, and then the picker has no
    // photos.
    this.photoView = Preconditions.checkNotNull(photoView);
    this.photoSource = photoSource;
    this.navigator = navigator;
  }

  public final int getPhotoCount() {
    return getPhotos().size();
  }

  @NonNull
  public final List<MediaFile> getPhotos() {
    List<MediaFile> photos = new ArrayList<>();
    // Selected photos come before Pending ones in the returned list.
    photos.addAll(
        photoSource != null ? photoSource.getItemsByStatusAndType(MediaFile.UploadStatus.Selected, MediaFile.FileType.Photo) : new ArrayList<>());
    photos.addAll(
        photoSource != null ? photoSource.getItemsByStatusAndType(MediaFile.UploadStatus.Pending, MediaFile.FileType.Photo) : new ArrayList<>());
    return photos;
  }

  public final void updateSendState() {
    if (photoView.isAttached()) {
      if (photoSource != null) {
        // Send is enabled when there is at least one photo, and add is disabled once the
        // repository reports its limit reached. With zero photos, send is disabled and add is left
        // as it was.
        if (getPhotoCount() > 0) {
          photoView.setSendEnabled(true);
          boolean full = photoSource.isLimitReached();
          Logger.debug("is full : %s", full);
          if (full) {
            photoView.setAddEnabled(false);
          } else {
            Logger.debug("photo number : %d", getPhotoCount());
            photoView.setAddEnabled(true);
          }
        } else {
          photoView.setSendEnabled(false);
        }
      }
    }
  }

  public final void cancelRequest() {
    if (repository.isOngoingSmartActionAgentRequest()) {
      SmartActionApi.sendInSessionStatus(controller, repository, "photo", "canceled");
    } else {
      SmartActionApi.cancelSmartAction("photo");
    }
    repository.clearOngoingSmartAction();
    clearSelection();
  }

  public final void clearSelection() {
    if (photoSource != null) {
      photoSource.removeByStatus(MediaFile.UploadStatus.Selected);
      // A broadcast tells other components that the media state changed.
      Broadcasts.sendUpdateMediaState(context);
    }
    if (photoView.isAttached()) {
      photoView.reset();
    }
  }

  public final void refreshState() {
    // Without a repository, the selection path resets the view instead of updating its controls.
    if (photoSource == null) {
      clearSelection();
    } else {
      updateSendState();
    }
  }
}
