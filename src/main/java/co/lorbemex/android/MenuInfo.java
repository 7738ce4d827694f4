package co.lorbemex.android;

import androidx.annotation.Nullable;

/**
 * The menu a session runs under, as reported in analytics events.
 */
public final class MenuInfo {

    public final String name;
    public final int id;
    public final String path;
    @Nullable
    public final String key;

    public MenuInfo(String name, int id, String path, @Nullable String key) {
        this.name = name;
        this.id = id;
        this.path = path;
        this.key = key;
    }
}
