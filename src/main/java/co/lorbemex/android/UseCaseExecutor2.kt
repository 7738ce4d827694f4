package co.lorbemex.android

/**
 * Adapts two lambdas to UseCase2.UseCaseCallback so callers need no anonymous object.
 */
fun <Q : UseCase2.RequestValues, P : UseCase2.ResponseValues> UseCaseExecutor.execute(
        useCase: UseCase2<Q, P>,
        requestValue: Q, onSuccess: (P) -> Unit, onError: () -> Unit) {
    this.execute(useCase, requestValue, object : UseCase2.UseCaseCallback<P> {
        override fun onSuccess(response: P) = onSuccess.invoke(response)
        override fun onError() = onError.invoke()
    })
}
