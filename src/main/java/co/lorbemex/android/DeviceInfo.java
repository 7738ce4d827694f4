/*
 * Holds a device's identity for JSON mapping: id, phone number, token and type, with each key
 * given by a JsonKey annotation.
 */
package co.lorbemex.android;

public final class DeviceInfo {

    @JsonKey("id")
    private int deviceId;

    @SuppressWarnings("unused")
    @JsonKey("phone_number")
    private String phoneNumber;

    @SuppressWarnings("unused")
    @JsonKey("device_token")
    private String deviceToken;

    @SuppressWarnings("unused")
    @JsonKey("device_type")
    private String deviceType;

    @SuppressWarnings("unused")
    public DeviceInfo() {
        super();
    }

    /**
     * Sets the device type to android and leaves the id and phone number at their defaults of 0
     * and null.
     */
    public DeviceInfo(String deviceToken) {
        this.deviceToken = deviceToken;
        this.deviceType = "android";
    }

    public final int getDeviceId() {
        return deviceId;
    }

    public final void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
