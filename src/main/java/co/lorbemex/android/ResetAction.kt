/*
 * Callable that dismisses the presenter's view, then runs its app rating check.
 */
package co.lorbemex.android

/**
 * @suppress
 */
class ResetAction(private val owner: CallCreatePresenter) : Function0<Unit> {
        override fun invoke() {
            owner.view.dismiss()
            owner.checkRateApp()
        }
    }
