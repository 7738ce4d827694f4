package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.data.LocalRepository;

/**
 * Drives the support entry screen: loads the company, shows its name and language choice, and
 * enables the next button once loading is done.
 */
public final class EntryPresenter {
    public final AppPreferences ujetContext;
    public final LocalRepository localRepository;
    public final EntryView view;
    public final UseCaseExecutor useCaseExecutor;
    public final LoadEndUserTask loadEndUser;
    public final SmartActionHandler smartActionHandler;
    public final StateChangeHandler getCompany;

    public Company company;
    public boolean ready;
    public boolean loading;

    public EntryPresenter(@NonNull AppPreferences ujetContext,
                          @NonNull LocalRepository localRepository,
                          @NonNull EntryView view,
                          @NonNull UseCaseExecutor useCaseExecutor,
                          @NonNull LoadEndUserTask loadEndUser,
                          @NonNull SmartActionHandler smartActionHandler,
                          @NonNull StateChangeHandler getCompany) {
        this.ujetContext = ujetContext;
        this.localRepository = localRepository;
        this.view = view;
        this.useCaseExecutor = useCaseExecutor;
        this.loadEndUser = loadEndUser;
        this.smartActionHandler = smartActionHandler;
        this.getCompany = getCompany;
    }

    /**
     * Reloads the company; a load already under way is not started again.
     */
    public final void refresh() {
        if (view.isAttached()) {
            view.onLanguageChanged(localRepository.getUserPreferredLanguage());
        }
        if (loading) {
            return;
        }
        loading = true;
        ready = false;
        if (view.isAttached()) {
            view.showNextLoading();
        }
        useCaseExecutor.execute(getCompany, new StateChangeHandler.Flags(false), new ReadyCallback(this));
    }

    /**
     * Once the company load has ended either way, the next button is enabled and the language
     * menu is offered when the company has more than one language.
     */
    public static void tryFinishLoading(EntryPresenter presenter) {
        if (!presenter.ready) {
            return;
        }
        presenter.loading = false;
        if (presenter.view.isAttached()) {
            presenter.view.enableNextButton();
            presenter.view.setLanguageMenuEnabled(presenter.company != null
                    && presenter.company.getSupportedLanguages().length > 1);
        }
    }
}
