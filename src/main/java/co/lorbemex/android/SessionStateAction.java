package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class SessionStateAction extends UseCase<SessionStateAction.Request2, SessionStateAction.Result2> {
    public final ViewPairHolder owner;

    public SessionStateAction(@NonNull ViewPairHolder owner) {
        this.owner = owner;
    }

    /**
     * Clears the call args held by owner.second (the local store) synchronously, then reports
     * success with an empty result. The request
     * carries no data.
     */
    @Override 
    public final void execute(Request2 request) {
        owner.second.clear();
        useCaseCallback.onSuccess(new Result2());
    }
    
    public static final class Request2 implements UseCase.RequestValues {
    }
    
    public static final class Result2 implements UseCase.ResponseValues {
    }
}
