package co.lorbemex.android.clean.entity.company;

import co.lorbemex.android.JsonKey;

/**
 * A language the company offers support in, as listed under the company's "languages".
 */
public final class Language {
    @JsonKey("code")
    private String code;

    @JsonKey("enabled")
    private boolean enabled;

    public String getCode() {
        return code;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
