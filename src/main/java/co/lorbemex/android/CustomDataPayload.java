package co.lorbemex.android;

import java.util.Map;

/**
 * Body of "{commType}/{commId}/custom_data": either the signed token or the host's unsigned data.
 */
public final class CustomDataPayload {
    @JsonKey("data")
    private Object data;

    @JsonKey("signed")
    private boolean signed;

    public void setData(String signedData) {
        data = signedData;
    }

    public void setData(Map<String, Map<String, Object>> unsignedData) {
        data = unsignedData;
    }

    public boolean getSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}
