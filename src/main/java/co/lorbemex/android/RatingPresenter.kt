/*
 * Finds the agent to show on the rating screen for a pending communication and chooses which
 * rating view to display. fetchRatingAgent takes the agent from the pending communication, then
 * from the locally held call or chat with a matching id, and otherwise requests that call or chat
 * from the API. AgentCallback then saves the result in the rate repository and pushes the agent to
 * the view. updateView picks the screen from attempts and the CSAT setting, and every view call is
 * skipped unless the fragment is added.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.Chat

class RatingPresenter(
    val localRepository: LocalRepository,
    val apiManager: UjetApiClient,
    val view: CsatRatingView
) {

    var agent: Participant2? = null
    var communication: Communication? = null
    var attempts = 0
    var label: String? = null
    var showLabel = false
    var isAlreadyRated = false

    fun fetchRatingAgent() {
        // With no pending rating, leftover rating data is cleared and the view, if attached, shows
        // its loading state.
        if (localRepository.rateRepository.hasPendingRating()) {
            val communication = localRepository.rateRepository.pendingCommunication()
            if (communication != null) {
                if (communication.agent != null) {
                    agent = communication.agent
                } else if (communication.virtualAgent != null) {
                    agent = communication.virtualAgent
                } else {
                    if (communication is Call2) {
                        val call = communication
                        val callId = call.id
                        val repositoryCall = localRepository.call
                        // The local call is used only when its id matches and it already has an
                        // agent; it is then saved to the rate repository so later reads find that
                        // agent.
                        if (repositoryCall != null && repositoryCall.id == callId && repositoryCall.agent != null) {
                            agent = repositoryCall.agent
                            localRepository.rateRepository.saveCall(repositoryCall)
                        } else {
                            apiManager.getCall(
                                callId,
                                TaskResponseHandler(AgentCallback<Call2>())
                            )
                        }
                    } else {
                        val chatId = communication.id
                        val chatRepo = localRepository.chat
                        if (chatRepo != null && chatRepo.id == chatId && chatRepo.agent != null) {
                            agent = chatRepo.agent
                            localRepository.rateRepository.saveChat(chatRepo)
                        } else {
                            val request: HttpRequest = HttpRequest.RequestBuilder(apiManager.baseUrl, "chats/{chatId}", HttpMethod.Get)
                                .addPathParam("chatId", chatId)
                                .build()
                            apiManager.apiRunner.enqueue(
                                request,
                                Chat::class.java,
                                TaskResponseHandler(AgentCallback<Chat>())
                            )
                        }
                    }
                }
            }
            // Stored and shown even while an API lookup is still running, so the first render can
            // have a null agent; AgentCallback later calls showAgent.
            this.communication = communication
            updateView()
        } else {
            localRepository.rateRepository.clear()
            if (view.isFragmentAdded) {
                view.onLoading()
            }
        }
    }

    fun updateView() {
        if (!view.isFragmentAdded) {
            return
        }
        // Zero attempts shows the rating step. From one upward, a CSAT-enabled communication shows
        // the feedback screen, and any other communication, including a null one, shows the
        // sharable screen.
        if (attempts < 1) {
            view.showRating(agent, attempts)
        } else {
            val enabledCsat = communication?.csatSettings?.isEnabled ?: false
            if (enabledCsat) {
                view.showFeedbackScreen(agent, attempts, label, showLabel)
            } else {
                view.showSharableScreen(agent, attempts, showLabel)
            }
        }
    }

    inner class AgentCallback<T : Communication> :
        TaskCallback<T> {
        override fun onTaskSuccess(o: T) {
            val communication = o as Communication
            if (communication is Call2) {
                localRepository.rateRepository.saveCall(communication as Call2?)
            } else {
                localRepository.rateRepository.saveChat(communication as Chat?)
            }
            agent = communication.agent
            if (view.isFragmentAdded) {
                view.showAgent(agent)
            }
        }

        override fun onTaskFailure() {
            Logger.warning("Failed to get agent for rating")
        }
    }
}
