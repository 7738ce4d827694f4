package co.lorbemex.android;

public final class LanguageCallback2 implements UseCase.UseCaseCallback<UpdateLanguage.ResponseValue> {

    public final LanguagePresenter handler;

    public LanguageCallback2(LanguagePresenter handler) {
        this.handler = handler;
    }

    @Override
    public final void onSuccess(UpdateLanguage.ResponseValue response) {
        // The language is saved even when the view is gone. Only the UI updates depend on
        // isActive().
        handler.localRepository.setUserPreferredLanguage(handler.selectedLanguage);
        if (!handler.view.isActive()) {
            return;
        }
        handler.view.showLanguage(handler.languageTitle);
        handler.view.dismiss();
    }

    @Override
    public final void onError() {
        // On error the dialog closes without saving anything.
        if (!handler.view.isActive()) {
            return;
        }
        handler.view.dismiss();
    }

}
