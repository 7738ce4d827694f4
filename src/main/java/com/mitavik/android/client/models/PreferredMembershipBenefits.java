package com.mitavik.android.client.models;

import java.util.List;

import v8.c_2;

public class PreferredMembershipBenefits {

    @c_2("count")
    private int count;
    @c_2("membershipBenefits")
    private final List<MembershipBenefit> membershipBenefits = null;

    /**
     * Returns null unless reflection filled the list; check before iterating.
     */
    public List<MembershipBenefit> getMembershipBenefits() {
        return membershipBenefits;
    }

}
