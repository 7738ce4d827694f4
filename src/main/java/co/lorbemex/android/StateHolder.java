package co.lorbemex.android;

public final class StateHolder {

    /**
     * Public and not final, so callers may replace the NoOpLogger created in the constructor.
     */
    public NoOpLogger state;

    public StateHolder() {
        this.state = new NoOpLogger();
    }
}
