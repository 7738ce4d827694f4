package co.lorbemex.android;

/**
 * The screenshot request as ScreenshotConfirmPresenter drives it.
 */
public interface ScreenshotConfirmView extends BaseView {
    boolean isViewAttached();

    void dismiss();
}
