package co.lorbemex.android;

/**
 * The photo attachment screen as PhotoSendUseCase drives it.
 */
public interface PhotoSendView extends BaseView {
    boolean isViewAttached();

    boolean hasPhotos();

    void openPhotoPicker();

    void setPhotoLimit(int limit);

    void refreshPhotos();
}
