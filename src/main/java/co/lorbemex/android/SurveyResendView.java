/*
 * View for resending a survey: progress, submit state, message, reset and finishing.
 */
package co.lorbemex.android;

public interface SurveyResendView extends BaseView {
    void showProgress();

    void hideProgress();

    void setSubmitEnabled(boolean enabled);

    void setMessage(String message);

    void reset();

    /**
     * One overload finishes with sign-off text, the other with a sent flag.
     */
    void finishRating(String signOffText);

    void finishRating(boolean sent);
}
