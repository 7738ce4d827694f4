/*
 * View contract for a call screen: retry, messages, progress, empty state and closing.
 */
package co.lorbemex.android;

public interface CallView5 extends BaseView {

    void showRetry();

    void showMessage(String message);

    void showCallScreen();

    void finish();

    void showProgress();

    void hideProgress();

    void showEmpty();
}
