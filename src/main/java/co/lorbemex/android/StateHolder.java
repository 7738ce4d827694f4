package co.lorbemex.android;

public final class StateHolder {

    /**
     * Public and not final, so callers may replace the Logger2 created in the constructor.
     */
    public Logger2 state;

    public StateHolder() {
        this.state = new Logger2();
    }
}
