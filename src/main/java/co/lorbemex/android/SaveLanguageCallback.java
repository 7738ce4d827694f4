/*
 * Handles the save-language result for a LanguagePresenter. On success it always stores the
 * selected language locally, then shows it and dismisses the view only if the fragment is still
 * added. On error it only dismisses, and only when the fragment is still added.
 */
package co.lorbemex.android;

public final class SaveLanguageCallback implements UseCase.UseCaseCallback<SaveLanguageUseCase.ResponseValue> {

    public final LanguagePresenter handler;

    public SaveLanguageCallback(LanguagePresenter handler) {
        this.handler = handler;
    }

    @Override
    public final void onSuccess(SaveLanguageUseCase.ResponseValue response) {
        handler.localRepository.setUserPreferredLanguage(handler.selectedLanguage);
        if (!handler.view.isFragmentAdded()) {
            return;
        }
        handler.view.showMessage(handler.selectedLanguage);
        handler.view.dismiss();
    }

    @Override
    public final void onError() {
        if (!handler.view.isFragmentAdded()) {
            return;
        }
        handler.view.dismiss();
    }

}
