package co.lorbemex.android

class ChatSubmitAction(
    private val owner: ChannelSelector,
    private val callback: VoipFallbackChannel
) : (UseCase.ResponseValues) -> Unit {

    override fun invoke(response: UseCase.ResponseValues) {
        val resultHolder = response as StateChangeHandler.ResultHolder
        val phoneNumber = resultHolder.channel.phoneNumber
        // An empty or missing number in the result falls back to the configured phone number. The
        // channel's PSTN label is passed through unchanged.
        if (phoneNumber.isNullOrEmpty()) {
            owner.apply {
                delegate.startPstnCall(configuration.fallbackPhoneNumber.orEmpty(), callback.pstnLabel)
            }
        } else {
            owner.delegate.startPstnCall(phoneNumber, callback.pstnLabel)
        }
    }
}
