package co.lorbemex.android

internal class SupportEmailCallback(
    private val owner: ChatPresenter,
    private val state: DeflectionItem
) : UseCase.UseCaseCallback<UseCase.ResponseValues> {
    override fun onSuccess(responseValues: UseCase.ResponseValues) {
        val response = responseValues as StateChangeHandler.ResultHolder
        val featureEnabled = response.channel.isEmailEnhancementEnabled
        val email = response.channel.supportEmail
        val surveySessionToken = state.extraData
        val deflectionType = state.deflectionType
        val deflectionDisplayedAt = state.position
        // Enhanced email sends a deflection link; otherwise the mail app opens with the survey
        // token and the email is recorded as sent.
        if (featureEnabled) {
            owner.view.showCountdown(deflectionType, deflectionDisplayedAt)
        } else {
            owner.view.showContactInfo(email, surveySessionToken, deflectionType)
            owner.localRepository.setEmailSent(true)
        }
    }

    override fun onError() {
        owner.view.showStringResToast(R.string.ujet_error_request)
    }
}
