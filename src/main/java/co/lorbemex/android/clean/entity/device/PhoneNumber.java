package co.lorbemex.android.clean.entity.device;

import android.text.TextUtils;

import co.lorbemex.android.JsonKey;

/**
 * The end user's phone number as saved on the device, with the region it was entered for.
 */
public final class PhoneNumber {
    @JsonKey("region_code")
    private String regionCode;

    @JsonKey("phone_number")
    private String phoneNumber;

    public PhoneNumber() {
    }

    public PhoneNumber(String regionCode, String phoneNumber) {
        this.regionCode = regionCode;
        this.phoneNumber = phoneNumber;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * A saved number is usable only with both its region and its digits.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(regionCode) && !TextUtils.isEmpty(phoneNumber);
    }
}
