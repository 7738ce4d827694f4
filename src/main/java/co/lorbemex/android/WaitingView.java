package co.lorbemex.android;

/**
 * Display commands for a waiting screen, and whether it is attached.
 */
public interface WaitingView extends BaseView {

  void showIntro();

  void showWaitingLoader();

  void showWaiting();

  void showClosed();

  void showDialog();

  boolean isViewAttached();
}
