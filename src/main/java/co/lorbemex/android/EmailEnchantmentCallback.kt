package co.lorbemex.android

internal class EmailEnchantmentCallback(private val viewModel: CallPresenter) : UseCase.UseCaseCallback<UseCase.ResponseValues> {

    override fun onSuccess(result: UseCase.ResponseValues) {
        (result as StateChangeHandler.ResultHolder).run {
            // isRedirecting follows the company's email enhancement; on error it is left unchanged.
            viewModel.isRedirecting = channel.isEmailEnhancementEnabled
        }
    }

    override fun onError() {
        Logger.warning("Couldn't get email enchantment feature availability")
    }
}
