/*
 * Maps six JSON keys, among them exp for the expiry time, onto private fields through @JsonKey;
 * only the device id, end-user id and subdomain are readable through getters.
 */
package co.lorbemex.android;

public final class AuthClaims {
    @JsonKey("device_id")
    private Integer deviceId;

    @JsonKey("end_user_id")
    private Integer endUserId;

    @JsonKey("exp")
    private Integer expireTime;

    @JsonKey("subdomain")
    private String subdomain;

    @JsonKey("company_id")
    private Integer companyId;

    @JsonKey("company_name")
    private String companyName;

    public final Integer getDeviceId() {
        return deviceId;
    }

    public final Integer getEndUserId() {
        return endUserId;
    }

    public final String getSubdomain() {
        return subdomain;
    }
}
