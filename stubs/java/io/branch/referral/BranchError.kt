// Stand-in for Branch's io.branch.referral.BranchError.
package io.branch.referral

class BranchError(val message: String)
