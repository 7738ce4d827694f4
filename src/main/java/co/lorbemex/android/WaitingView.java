package co.lorbemex.android;

/**
 * Display commands for a waiting screen. All return void.
 */
public interface WaitingView extends BaseView {

  void showIntro();

  void showWaitingLoader();

  void showWaiting();

  void showClosed();

  void showDialog();
}
