package co.lorbemex.android;

/**
 * The support entry screen as its presenter drives it.
 */
public interface EntryView extends BaseView {
    boolean isAttached();

    void setCompanyName(String companyName);

    void setLanguageMenuEnabled(boolean enabled);

    void onLanguageChanged(String language);

    void showNextLoading();

    void enableNextButton();

    void showError();

    void openWebPage();

    void openMenu();

    void openLanguageSelection();

    void finish();
}
