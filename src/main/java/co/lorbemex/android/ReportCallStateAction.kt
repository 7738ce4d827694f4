package co.lorbemex.android

class ReportCallStateAction(
  private val mChannelSelector: ChannelSelector,
  private val mCapabilities: VoipFallbackChannel
) : Callbacks.Action {
    override fun invoke(): Any {
        mChannelSelector.callStateReporter.report(mChannelSelector.config.channelKey, mCapabilities.value())
        // The Action contract needs an Any result, so Unit is returned.
        return Unit
    }
}
