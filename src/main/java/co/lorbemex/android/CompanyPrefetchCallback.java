/*
 * Receives a company fetched in advance for the photo-send use case and caches it on the use case
 * and in the local repository. It then either opens the picker with a photo limit of zero or
 * continues through proceedWithCompany.
 */
package co.lorbemex.android;

public final class CompanyPrefetchCallback implements UseCase.UseCaseCallback {
    public final PhotoSendUseCase useCase;

    @Override
    public final void onSuccess(Object obj) {
        Company company = ((StateChangeHandler.ResultHolder) obj).channel;
        PhotoSendUseCase photoSendUseCase = this.useCase;
        photoSendUseCase.company = company;
        photoSendUseCase.localRepository.setCompany(company);
        // A detached view also leads to proceedWithCompany, even when hasCompany is false.
        if (!PhotoSendUseCase.hasCompany(this.useCase) && this.useCase.view.isViewAttached()) {
            this.useCase.view.openPhotoPicker();
            this.useCase.view.setPhotoLimit(0);
        } else {
            this.useCase.proceedWithCompany();
        }
    }

    public CompanyPrefetchCallback(PhotoSendUseCase useCase) {
        this.useCase = useCase;
    }

    /**
     * A failed fetch triggers nothing here.
     */
    @Override
    public final void onError() {
    }
}
