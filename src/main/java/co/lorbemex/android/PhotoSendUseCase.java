/*
 * Coordinates a photo-sending screen. It obtains the company, either cached or by running a use
 * case through the executor, then sets how many photos the view may take and refreshes it.
 * loadCompany chooses between a prefetch, handled by CompanyPrefetchCallback, and continuing
 * directly. proceedWithCompany fetches in the background when no company is cached and otherwise
 * applies the settings at once. The company field is shared with CompanyPrefetchCallback, which
 * fills it before continuing.
 */
package co.lorbemex.android;

import androidx.core.util.Preconditions;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import co.lorbemex.android.data.LocalRepository;

public final class PhotoSendUseCase {
    public Company company;
    public final boolean fromSplash;
    public final LocalRepository localRepository;
    public final AppPreferences preferences;
    /**
     * Run through the executor to fetch the company. Its result carries the company in
     * ResultHolder.channel.
     */
    public final StateChangeHandler requestValues;
    public final UseCaseExecutor useCaseExecutor;
    public final PhotoSendView view;

    public PhotoSendUseCase(@NonNull PhotoSendView view, @NonNull AppPreferences preferences, @NonNull LocalRepository localRepository, boolean fromSplash, @NonNull UseCaseExecutor useCaseExecutor, @NonNull StateChangeHandler requestValues) {
        // Only the view is checked here, and a null view throws NullPointerException. The other
        // arguments are stored unchecked.
        this.view = Preconditions.checkNotNull(view);
        this.preferences = preferences;
        this.localRepository = localRepository;
        this.fromSplash = fromSplash;
        this.useCaseExecutor = useCaseExecutor;
        this.requestValues = requestValues;
    }

    public final void onStart() {
        if (!this.view.isViewAttached()) {
            return;
        }
        // Coming from the splash opens the picker. Otherwise photos are disabled with a limit of
        // zero.
        if (this.fromSplash) {
            this.view.openPhotoPicker();
        } else {
            this.view.setPhotoLimit(0);
        }
    }

    public final void loadCompany() {
        // An attached view that already has photos needs no load.
        if (this.view.isViewAttached() && this.view.hasPhotos()) {
            return;
        }
        // Prefetches on the main bus only when skip-splash is stored and this screen did not come
        // from the splash. CompanyPrefetchCallback then chooses the next step.
        if (this.preferences.isSkipSplash() && !this.fromSplash) {
            this.useCaseExecutor.execute(this.requestValues, new StateChangeHandler.Flags(true), new CompanyPrefetchCallback(this));
        } else {
            proceedWithCompany();
        }
    }

    public static boolean hasCompany(PhotoSendUseCase useCase) {
        Company company = useCase.company;
        // True only when FAQ settings exist and are enabled and no session token is set.
        // TextUtils.isEmpty treats both null and "" as no token.
        return company != null && company.getFaqSetting() != null && useCase.company.getFaqSetting().isEnabled() && TextUtils.isEmpty(useCase.preferences.sessionToken);
    }

    public final void proceedWithCompany() {
        // The same runnable serves both branches, so the settings are applied the same way whether
        // the company was cached or fetched.
        Runnable showSettings = new Runnable() {
            @Override
            public final void run() {
                if (PhotoSendUseCase.this.view.isViewAttached()) {
                    if (PhotoSendUseCase.this.company != null && PhotoSendUseCase.this.company.getFaqSetting() != null && PhotoSendUseCase.this.company.getFaqSetting().isEnabled()) {
                        // The limit comes from the FAQ settings only when they exist and are
                        // enabled. Otherwise it is zero.
                        PhotoSendUseCase.this.view.setPhotoLimit(PhotoSendUseCase.this.company.getFaqSetting().getPhotoLimit());
                    } else {
                        PhotoSendUseCase.this.view.setPhotoLimit(0);
                    }
                }
                if (PhotoSendUseCase.this.view.isViewAttached()) {
                    PhotoSendUseCase.this.view.refreshPhotos();
                }
            }
        };
        Company company = this.company;
        if (company != null) {
            showSettings.run();
        } else {
            // With no cached company, the fetch runs on the background bus and ProceedCallback
            // receives showSettings.
            this.useCaseExecutor.executeInBackground(this.requestValues, new StateChangeHandler.Flags(false), new ProceedCallback(this, showSettings));
        }
    }
}
