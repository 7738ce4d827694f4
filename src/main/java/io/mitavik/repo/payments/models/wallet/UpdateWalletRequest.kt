/*
 * Carries a rebuild amount, a string-keyed address map and the holder's first and last name.
 */
package io.mitavik.repo.payments.models.wallet

import java.util.HashMap

class UpdateWalletRequest {
    var rebuildAmount: Double? = null
    var walletAddress: HashMap<String, String?>? = null
    var firstname: String? = null
    var lastname: String? = null
}
