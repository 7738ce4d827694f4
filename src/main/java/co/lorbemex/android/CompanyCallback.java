/*
 * Handles the result of a company load for an entry presenter. On success it stores the company on
 * the presenter and in the local repository, starts the settings request, hides progress, and
 * shows the company name and the language selector when it applies. On error it shows a load error
 * and closes the view.
 */
package co.lorbemex.android;

public final class CompanyCallback implements UseCase.UseCaseCallback {
    public final EntryPresenter presenter;

    @Override
    public final void onSuccess(Object obj) {
        Company company = ((StateChangeHandler.ResultHolder) obj).channel;
        EntryPresenter entryPresenter = this.presenter;
        entryPresenter.company = company;
        entryPresenter.localRepository.setCompany(company);
        EntryPresenter settingsPresenter = this.presenter;
        // The settings request starts before the attachment checks, so it runs even when the view
        // is detached.
        settingsPresenter.useCaseExecutor.execute(settingsPresenter.settingsUseCase, new SettingsUseCase.Request(), new SettingsCallback(settingsPresenter));
        if (this.presenter.view.isViewAttached()) {
            this.presenter.view.hideProgress();
        }
        if (this.presenter.view.isViewAttached()) {
            this.presenter.view.setCompanyName(company.getName());
            // The company's languages must not be null. The selector is shown only for two or more
            // enabled languages.
            this.presenter.view.setLanguageSelectorVisible(company.getSupportedLanguages().length > 1);
        }
    }

    @Override
    public final void onError() {
        if (this.presenter.view.isViewAttached()) {
            this.presenter.view.showLoadError();
            this.presenter.view.finish();
        }
        // This callback clears the loading flag only on the error path. Success leaves it
        // unchanged.
        this.presenter.loading = false;
    }

    public CompanyCallback(EntryPresenter presenter) {
        this.presenter = presenter;
    }
}
