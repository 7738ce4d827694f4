package com.mitavik.android.client.models;

import v8.c_2;

/**
 * Only getters are declared, and some fields have none, so values arrive through reflection alone.
 */
public class MembershipBenefit {

    @c_2("membershipBenefitId")
    private int membershipBenefitId;
    @c_2("membershipTypeId")
    private int membershipTypeId;
    @c_2("partnerName")
    private String partnerName;
    @c_2("partnerImageUrl")
    private String partnerImageUrl;
    /**
     * Dates are kept as raw strings; nothing here parses or validates them.
     */
    @c_2("startDate")
    private String startDate;
    @c_2("endDate")
    private String endDate;
    @c_2("descriptionUrl")
    private String descriptionUrl;
    @c_2("isReedeemable")
    private boolean isReedeemable;
    @c_2("redeemCode")
    private String redeemCode;
    @c_2("redeemUrl")
    private String redeemUrl;
    @c_2("title")
    private String title;
    @c_2("description")
    private String description;
    @c_2("redeemDescription")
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
     * Reads false when the field was never set, the boolean default.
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
