package co.lorbemex.android;

/**
 * The screenshot preview screen as ScreenshotPreviewPresenter drives it.
 */
public interface ScreenshotPreviewView extends BaseView {
    boolean isViewAttached();
}
