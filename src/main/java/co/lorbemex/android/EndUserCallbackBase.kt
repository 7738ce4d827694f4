package co.lorbemex.android

/**
 * A use case callback whose failure is only logged; subclasses handle the result.
 */
abstract class EndUserCallbackBase<T> : UseCase.UseCaseCallback<T> {
    override fun onError() {
        Logger.warning("Use case failed in %s", javaClass.simpleName)
    }
}
