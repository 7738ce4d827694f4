package co.lorbemex.android;

/**
 * The video smart-action screen as VideoCallPresenter drives it.
 */
public interface VideoController extends BaseView {
    boolean isActive();

    void close();

    void showFeedback(String feedback);

    void onPause();
}
