/*
 * Holds application details in public final fields that the constructor sets once: name, versions,
 * build id, platform with its numeric code, developer, organization and an installation value.
 */
package app.zone;

import com.google.firebase.crashlytics.internal.common.u;

public class AppInfo {
    public final String buildId;
    public final String displayVersion;
    public final u installation;
    public final String platform;
    public final String developer;
    public final int platformCode;
    public final String name;
    public final String version;
    public final String organization;

    /**
     * Argument order differs from field order. Because most arguments are Strings, swapping two of
     * them still compiles, so callers must follow this exact order.
     */
    public AppInfo(String name, String version, String buildId, String platform, u installation, String displayVersion, String developer, String organization, int platformCode) {
        this.name = name;
        this.version = version;
        this.buildId = buildId;
        this.platform = platform;
        this.installation = installation;
        this.displayVersion = displayVersion;
        this.developer = developer;
        this.organization = organization;
        this.platformCode = platformCode;
    }
}
