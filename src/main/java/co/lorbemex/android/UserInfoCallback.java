package co.lorbemex.android;

import android.text.TextUtils;

/**
 * Implementation of {@link UseCase.UseCaseCallback} that fills the
 * view of {@link EmailPresenter} with the loaded end user.
 */
public final class UserInfoCallback implements UseCase.UseCaseCallback<LoadEndUserTask.EndUserResult> {

    /**
     * Instance of the {@link EmailPresenter} is used
     * for calling its methods
     */
    public final EmailPresenter presenter;

    public UserInfoCallback(EmailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(LoadEndUserTask.EndUserResult message) {
        // Set even when the view is inactive, so canSend sees the load as finished later.
        presenter.endUserLoaded = true;
        if (presenter.view.isViewAttached()) {
            String name = message.user.getName();
            // Names starting with "Mobile User - " are hidden rather than shown.
            if (name.startsWith("Mobile User - ")){
                name = null;
            }
            if (!TextUtils.isEmpty(name)) {
                presenter.view.showMessage(name);
            }

            String email = message.user.getEmail();
            if (!TextUtils.isEmpty(email)) {
                presenter.view.showToast(email);
                // Email validity is updated only when an email is present; otherwise the earlier
                // value stays.
                EmailPresenter.setEmailValid(presenter, presenter.isEmailValid(email));
            }

            // Evaluated after the name and email are applied so the send button reflects them.
            presenter.view.setSendEnabled(presenter.canSend());
            presenter.view.onUserInfoLoaded();
        }
    }

    @Override
    public void onError() {
        // NOP
    }
}
