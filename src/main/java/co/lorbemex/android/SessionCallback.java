/*
 * Shows the PSA title and description from a chat result on the presenter's view. Each prompt is
 * kept only when its text is non-null and non-empty; otherwise null is passed in its place.
 * showPsa is therefore called on every success, even with two nulls. Errors do nothing.
 */
package co.lorbemex.android;

public final class SessionCallback implements UseCase.UseCaseCallback<GetAudibleMessages.ChatResult> {

    public final PsaPresenter presenter;

    public SessionCallback(PsaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(GetAudibleMessages.ChatResult chatResult) {
        // A null result or chat shows no PSA title or description.
        PsaView view = presenter.view;

        PromptStrings.Prompt psaTitle = null;
        if (chatResult != null && chatResult.chat != null) {
            psaTitle = chatResult.chat.getPsaTitle();
            if (psaTitle != null) {
                String text = psaTitle.getText();
                // For example, a title with empty text and a description with text gives
                // showPsa(null, the description text).
                if (text == null || text.length() == 0) {
                    psaTitle = null;
                }
            }

        }
        PromptStrings.Prompt psaDescription = null;
        if (chatResult != null && chatResult.chat != null) {
            psaDescription = chatResult.chat.getPsaDescription();
            if (psaDescription != null) {
                String text2 = psaDescription.getText();
                if (text2 == null || text2.length() == 0) {
                    psaDescription = null;
                }
            }
        }

        view.showPsa(psaTitle == null ? null : psaTitle.getText(),
                psaDescription == null ? null : psaDescription.getText());
    }

    @Override
    public void onError() {

    }
}
