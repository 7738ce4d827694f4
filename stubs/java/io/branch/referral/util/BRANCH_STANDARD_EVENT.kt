// Stand-in for Branch's io.branch.referral.util.BRANCH_STANDARD_EVENT (the events this app logs).
package io.branch.referral.util

enum class BRANCH_STANDARD_EVENT { PURCHASE, UNLOCK_ACHIEVEMENT }
