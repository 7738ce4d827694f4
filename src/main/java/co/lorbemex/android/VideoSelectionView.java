package co.lorbemex.android;

/**
 * The video smart-action screen as VideoSelectionPresenter drives it.
 */
public interface VideoSelectionView extends BaseView {
    boolean isViewAttached();

    void showVideo(String thumbnailFilename);

    void hideVideo();
}
