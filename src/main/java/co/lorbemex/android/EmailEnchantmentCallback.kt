package co.lorbemex.android

internal class EmailEnchantmentCallback(private val viewModel: CallPresenter) : UseCase.UseCaseCallback<Any?> {

    override fun onSuccess(result: Any?) {
        (result as SettingsController.ResultHolder).run {
            // isRedirecting follows channel.enabled; on error it is left unchanged.
            viewModel.isRedirecting = channel.enabled
        }
    }

    override fun onError() {
        Logger.warning("Couldn't get email enchantment feature availability")
    }
}
