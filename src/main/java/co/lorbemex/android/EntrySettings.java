package co.lorbemex.android;

/**
 * The company's settings for the support entry screen.
 */
public final class EntrySettings {
    @JsonKey("web_page_enabled")
    private boolean webPageEnabled;

    public boolean isWebPageEnabled() {
        return webPageEnabled;
    }
}
