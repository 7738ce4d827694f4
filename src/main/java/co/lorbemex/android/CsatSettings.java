package co.lorbemex.android;

/**
 * A communication's "csat_settings": whether the satisfaction rating is asked after it ends.
 */
public final class CsatSettings {
    @JsonKey("enabled")
    private boolean enabled;

    public CsatSettings() {
    }

    public CsatSettings(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
