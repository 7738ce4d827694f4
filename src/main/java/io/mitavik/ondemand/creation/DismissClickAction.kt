/*
 * Turns a click into a Dismiss action sent to the view model, with nothing else.
 */
package io.mitavik.ondemand.creation

internal class DismissClickAction(
    private val viewModel: OnDemandCreationViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.submitAction(OnDemandCreationAction.Dismiss)
    }
}
