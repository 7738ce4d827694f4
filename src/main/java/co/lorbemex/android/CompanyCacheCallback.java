/*
 * Copies the cached company's email-enhancement flag into the presenter's isActive field. The
 * response must be a StateChangeHandler.ResultHolder or the cast throws. A null response or
 * company leaves the field unchanged, and errors are only logged.
 */
package co.lorbemex.android;

public final class CompanyCacheCallback implements UseCase.UseCaseCallback<UseCase.ResponseValues> {

    public final PsaPresenter store;

    public CompanyCacheCallback(PsaPresenter store) {
        this.store = store;
    }

    @Override
    public final void onSuccess(UseCase.ResponseValues o) {
        StateChangeHandler.ResultHolder holder = (StateChangeHandler.ResultHolder) o;

        if (holder != null) {
            Company company = holder.channel;
            if (company != null) {
                this.store.isActive = company.isEmailEnhancementEnabled();
            }
        }
    }

    @Override
    public final void onError() {
        Logger.warning("Couldn't get cached company data");
    }
}
