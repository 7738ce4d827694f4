package co.lorbemex.android.clean.entity.company;

import co.lorbemex.android.JsonKey;

/**
 * The company's after-hours settings, listed under "after_hours".
 */
public final class AfterHoursSetting {
    @JsonKey("enabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
