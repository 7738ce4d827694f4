package co.lorbemex.android;

/**
 * The video source screen as VideoSelectController drives it.
 */
public interface VideoSelectView {
    boolean isViewAttached();

    void showProgress();

    void hideProgress();

    void showVideoPreview();

    void close();
}
