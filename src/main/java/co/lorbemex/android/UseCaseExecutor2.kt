package co.lorbemex.android

/**
 * Adapts two lambdas to UseCase.UseCaseCallback so callers need no anonymous object.
 */
fun <Q : UseCase.RequestValues, P : UseCase.ResponseValues> UseCaseExecutor.execute(
        useCase: UseCase<Q, P>,
        requestValue: Q, onSuccess: (P) -> Unit, onError: () -> Unit) {
    this.execute(useCase, requestValue, object : UseCase.UseCaseCallback<P> {
        override fun onSuccess(response: P) = onSuccess.invoke(response)
        override fun onError() = onError.invoke()
    })
}
