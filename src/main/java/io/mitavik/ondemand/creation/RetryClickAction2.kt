/*
 * Sends a Retry action to the view model on each click.
 */
package io.mitavik.ondemand.creation

class RetryClickAction2(
    private val viewModel: OnDemandCreationViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.submitAction(OnDemandCreationAction.Retry)
    }
}
