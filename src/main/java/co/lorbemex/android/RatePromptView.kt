package co.lorbemex.android

/**
 * The resend-or-skip prompt for a rating that was not sent.
 */
interface RatePromptView {
    fun isActive(): Boolean

    fun finish()

    fun isFragmentAdded(): Boolean

    fun setLoading(loading: Boolean)

    fun showSuccessDialog()

    fun notifyRatingClosed()

    fun onRatingDismissed()
}
