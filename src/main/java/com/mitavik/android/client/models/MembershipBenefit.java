/*
 * Read-only Gson model of one membership benefit, used as the element type of the list in
 * PreferredMembershipBenefits. Gson fills each private field from the JSON key in its annotation,
 * and the getters return the values unchanged. membershipBenefitId, partnerName and startDate have
 * no getter, so other code cannot read them through this class.
 */
package com.mitavik.android.client.models;

import com.google.gson.annotations.SerializedName;

public class MembershipBenefit {

    @SerializedName("membershipBenefitId")
    private int membershipBenefitId;
    @SerializedName("membershipTypeId")
    private int membershipTypeId;
    @SerializedName("partnerName")
    private String partnerName;
    @SerializedName("partnerImageUrl")
    private String partnerImageUrl;
    /**
     * Dates stay as the raw JSON strings; nothing here parses or checks their format.
     */
    @SerializedName("startDate")
    private String startDate;
    @SerializedName("endDate")
    private String endDate;
    @SerializedName("descriptionUrl")
    private String descriptionUrl;
    /**
     * The JSON key must keep exactly this spelling; changing it in the annotation would stop Gson
     * from reading the value, which would then stay false.
     */
    @SerializedName("isReedeemable")
    private boolean isReedeemable;
    @SerializedName("redeemCode")
    private String redeemCode;
    @SerializedName("redeemUrl")
    private String redeemUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("redeemDescription")
    private String redeemDescription;

    public String getDescription() {
        return description;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * The field is a primitive, so a response without this key yields false rather than null.
     */
    public boolean getIsReedeemable() {
        return isReedeemable;
    }

    public int getMembershipTypeId() {
        return membershipTypeId;
    }

    public String getPartnerImageUrl() {
        return partnerImageUrl;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public String getRedeemDescription() {
        return redeemDescription;
    }

    public String getRedeemUrl() {
        return redeemUrl;
    }

    public String getTitle() {
        return title;
    }
}
