/*
 * Bridges a use-case result to a TaskCallback: on success the result's channel is stored as the
 * owner's company before it is forwarded; errors report failure without a value.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

internal class ConfigCallback(
    private val owner: MenuPresenter,
    private val callback: TaskCallback<Company>
) :
    UseCase.UseCaseCallback<StateChangeHandler.ResultHolder> {
    override fun onSuccess(resultHolder: StateChangeHandler.ResultHolder) {
        val company = resultHolder.channel
        owner.company = company
        callback.onTaskSuccess(company)
    }

    override fun onError() {
        callback.onTaskFailure()
    }
}
