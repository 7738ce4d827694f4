/*
 * Base for use cases. The executor stores the request and the callback on the instance before
 * execute runs, and the subclass reports success or error through that callback.
 */
package co.lorbemex.android;

public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValues> {
    public Q requestValues;
    public UseCaseCallback<P> useCaseCallback;

    public abstract void execute(Q requestValues);

    public interface ResponseValues {
    }

    public interface RequestValues {
    }

    public interface UseCaseCallback<R> {
        void onError();

        void onSuccess(R response);
    }
}
