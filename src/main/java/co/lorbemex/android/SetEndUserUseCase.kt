/*
 * Stores the given end user in EndUserStore inside execute, then reports success with an empty
 * response.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.enduser.EndUser

/**
 * Saves the end user that authentication resolved.
 */
class SetEndUserUseCase(private val endUserStore: EndUserStore) :
    UseCase<SetEndUserUseCase.RequestValues, SetEndUserUseCase.ResponseValues>() {

    override fun execute(requestValues: RequestValues) {
        endUserStore.saveEndUser(requestValues.endUser)
        // The callback is optional; with none set, the user is still saved and nothing is
        // reported.
        useCaseCallback?.onSuccess(ResponseValues())
    }

    class RequestValues(val endUser: EndUser) : UseCase.RequestValues

    class ResponseValues : UseCase.ResponseValues
}
