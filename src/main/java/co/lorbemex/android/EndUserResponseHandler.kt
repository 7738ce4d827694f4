/*
 * On a successful end-user load, copies the loaded user into the chat service's current session;
 * nothing changes when there is no session or the result carries no user.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.enduser.EndUser
import co.lorbemex.android.service.UjetChatService

class EndUserResponseHandler(private val service: UjetChatService) : EndUserCallbackBase<LoadEndUserTask.EndUserResult?>() {

    override fun onSuccess(result: LoadEndUserTask.EndUserResult?) {
        val chatSession = service.chatSession
        if (chatSession != null) {
            val endUser: EndUser? = result?.user
            if (endUser != null) {
                chatSession.endUser = endUser
            }
        }
    }
}
