package co.lorbemex.android

/**
 * The CSAT rating dialog as RatingPresenter drives it: star rating, feedback or sharable screen,
 * then the success or retry dialog.
 */
interface CsatRatingView {
    val isFragmentAdded: Boolean

    val state: Int

    fun onLoading()

    fun showRating(agent: Participant2?, rating: Int)

    fun showFeedbackScreen(agent: Participant2?, rating: Int, message: String?, enableButton: Boolean)

    fun showSharableScreen(agent: Participant2?, rating: Int, enableButton: Boolean)

    fun showAgent(agent: Participant2?)

    fun setEnabled(enabled: Boolean)

    fun showMessageAt(wordCount: Int)

    fun showError()

    fun hideLoading()

    fun onSessionClosed()
}
