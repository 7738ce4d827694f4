/*
 * Ends EntryPresenter's company load: on success it stores the company and shows its name if the
 * view is attached. Either way it marks the presenter ready and asks it to try finishing loading.
 */
package co.lorbemex.android;

public final class ReadyCallback implements UseCase.UseCaseCallback {
  public final EntryPresenter presenter;

  public ReadyCallback(EntryPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onSuccess(Object success) {
    Company company = ((StateChangeHandler.ResultHolder) success).channel;
    this.presenter.company = company;
    if (this.presenter.view.isAttached()) {
      this.presenter.view.setCompanyName(company.getName());
    }
    this.presenter.ready = true;
    EntryPresenter.tryFinishLoading(this.presenter);
  }

  @Override
  public final void onError() {
    this.presenter.ready = true;
    EntryPresenter.tryFinishLoading(this.presenter);
  }
}
