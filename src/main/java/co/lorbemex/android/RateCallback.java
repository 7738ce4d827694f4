/*
 * Handles the survey submission result for a SurveyPresenter. On success it clears the rate
 * repository and finishes with the presenter's sign-off text; on error it finishes with false.
 */
package co.lorbemex.android;

public final class RateCallback implements UseCase.UseCaseCallback<SubmitSurveyUseCase.SurveyResult> {

    public final SurveyPresenter owner;

    public RateCallback(SurveyPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(SubmitSurveyUseCase.SurveyResult responseValues) {
        owner.localRepository.getRateRepository().clear();
        owner.view.finishRating(owner.signOffText);
    }

    @Override
    public final void onError() {
        owner.view.finishRating(false);
    }
}
