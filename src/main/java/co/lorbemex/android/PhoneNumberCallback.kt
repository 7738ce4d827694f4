/*
 * Passes a looked-up phone number on to an auth token request; on error the token is still
 * requested, with a null phone number.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.enduser.EndUser

class PhoneNumberCallback(
  private val presenter: AuthTokenManager,
  private val requestCode: Int,
  private val conversationId: String,
  private val endUser: EndUser
) : UseCase.UseCaseCallback<PhoneNumberUseCase.PhoneNumberResult> {

  override fun onSuccess(response: PhoneNumberUseCase.PhoneNumberResult) {

    val phoneNumber = response.phoneNumber
    // The result holds a nested phone number object, and only its phoneNumber string is forwarded.
    presenter.requestAuthToken(
      requestCode, conversationId, endUser,
      phoneNumber.phoneNumber
    )
  }

  override fun onError() {
    presenter.requestAuthToken(requestCode, conversationId, endUser, null)
  }

}
