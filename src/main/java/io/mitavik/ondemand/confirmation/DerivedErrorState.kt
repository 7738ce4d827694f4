/*
 * Builds a generic creation error from the code and message of the view state's error.
 */
package io.mitavik.ondemand.confirmation

import io.mitavik.ondemand.creation.CreationError

internal class DerivedErrorState(private val confirmationViewState: OnDemandConfirmationScreenViewState) :
    () -> CreationError.GenericError {
    override fun invoke(): CreationError.GenericError {
        return with(confirmationViewState) {
            // The !! means this throws when error is null, so call it only while an error is set.
            CreationError.GenericError(error!!.code, error!!.message)
        }
    }
}
