package co.lorbemex.android

class ReportCallStateAction(
  private val mChannelSelector: ChannelSelector,
  private val mCapabilities: VoipFallbackChannel
) : () -> Unit {
    override fun invoke() {
        // Without the company settings the configured phone number is dialled.
        mChannelSelector.delegate.startPstnCall(mChannelSelector.configuration.fallbackPhoneNumber.orEmpty(), mCapabilities.pstnLabel)
    }
}
