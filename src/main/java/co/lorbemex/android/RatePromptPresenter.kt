/*
 * Decides whether the rating prompt may stay open, using the stored score, feedback and session
 * info from the rate repository, and finishes the view otherwise.
 */
package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

class RatePromptPresenter(
  val repository: LocalRepository,
  val apiManager: UjetApiClient,
  val view: RatePromptView
) {
    var score = 0
    var feedback: String? = null
    var communication: Communication? = null

    fun checkRatePrompt() {
        score = repository.getRateRepository().preferences.getInt("co.lorbemex.android.rate.rating", 0)
        feedback = repository.getRateRepository().preferences.getString("co.lorbemex.android.rate.feedback", "")
        val sessionInfo = repository.getRateRepository().getSessionInfo()
        communication = sessionInfo
        // A score of zero (the default when none is saved), a missing session or disabled CSAT
        // settings each close the view if it is active.
        val rateStateAvailable = score != 0 && sessionInfo != null && sessionInfo.csatSettings.isEnabled()
        if (rateStateAvailable) {
            return
        }
        if (this.view.isActive()) {
            this.view.finish()
        }
    }
}
