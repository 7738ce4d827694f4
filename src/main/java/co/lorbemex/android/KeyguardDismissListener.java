/*
 * Reacts to the outcome of a keyguard dismiss request on behalf of an in-call fragment.
 * Cancellation and error both cancel co-browsing, while success shows the pending smart action.
 * Each callback logs first and skips the presenter call when the presenter is null.
 */
package co.lorbemex.android;

import android.app.KeyguardManager;

import co.lorbemex.android.app.call.incall.InCallFragment;

public final class KeyguardDismissListener extends KeyguardManager.KeyguardDismissCallback {

    public final InCallFragment fragment;

    public KeyguardDismissListener(InCallFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public void onDismissCancelled() {
        Logger.debug("Dismissing the keyguard was cancelled");
        // The fragment's presenter may be unset at this point, so it is checked before each use.
        if (fragment.presenter != null) {
            fragment.presenter.cancelCobrowse();
        }
    }

    @Override
    public void onDismissError() {
        Logger.debug("Error on dismissing the keyguard");
        if (fragment.presenter != null) {
            fragment.presenter.cancelCobrowse();
        }
    }

    @Override
    public void onDismissSucceeded() {
        Logger.debug("Dismissing the keyguard was succeeded");
        if (fragment.presenter != null) {
            fragment.presenter.showPendingSmartAction();
        }
    }
}
