/*
 * View contract with progress, retry, empty and content states, a title, resource messages and
 * close. isViewAttached is its only query.
 */
package co.lorbemex.android;

public interface IncomingCallView extends BaseView {

    boolean isViewAttached();

    void showRetry();

    void showProgress();

    void hideProgress();

    void showEmpty();

    void close();

    void showMessage(int resourceId);

    void showTitle(String title);

    void setLoading(boolean isAuthenticating);

    void showContent();
}
