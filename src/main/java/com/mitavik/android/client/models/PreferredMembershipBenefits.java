/*
 * Gson model of a response that wraps a count and a list of MembershipBenefit entries, exposing
 * only the list.
 */
package com.mitavik.android.client.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PreferredMembershipBenefits {

    @SerializedName("count")
    private int count;
    /**
     * Starts as null; the getter returns null when the JSON lacks membershipBenefits, so callers
     * must handle that case.
     */
    @SerializedName("membershipBenefits")
    private final List<MembershipBenefit> membershipBenefits = null;

    public List<MembershipBenefit> getMembershipBenefits() {
        return membershipBenefits;
    }

}
