package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

class RatePromptPresenter(
  private val localRepository: LocalRepository,
  val apiManager: ApiManager,
  val view: RatePromptView
) {
    var rating = 0
    var feedback: String? = null
    var rateState: Communication? = null

    fun checkRatePrompt() {
        rating = localRepository.getRateRepository().preferences.getInt("co.lorbemex.android.rate.rating", 0)
        feedback = localRepository.getRateRepository().preferences.getString("co.lorbemex.android.rate.feedback", "")
        val sessionInfo = localRepository.getRateRepository().getSessionInfo()
        rateState = sessionInfo
        // The prompt stays only with a nonzero saved rating, stored session info and CSAT enabled;
        // otherwise an active view is finished.
        val rateStateAvailable = rating != 0 && sessionInfo != null && sessionInfo.getCsatSettings()?.isEnabled() == true
        if (rateStateAvailable) {
            return
        }
        if (this.view.isActive()) {
            this.view.finish()
        }
    }
}
