/*
 * Reduces a multi-membership price list to one standard price.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

data class MultiPriceResponseWT(
    val price: List<PriceDetailWT>,
    var currency: String? = "USD"
) {
    companion object {
        const val BASIC_MEMBERSHIP_TYPE = 21
        const val COMPANY_MEMBERSHIP_TYPE = 22
        const val PREFERRED_MEMBERSHIP_TYPE = 20
    }

    /**
     * Picks the first entry with membership type 21, else the first entry, and throws on an empty
     * list; for example, entries with ids 20 then 21 give the 21 entry.
     */
    fun generateStandardPriceResponseWT(): PriceResponseWT = PriceResponseWT(
        price = price.firstOrNull { it.membershipTypeId == BASIC_MEMBERSHIP_TYPE } ?: price[0],
        currency = currency
    )
}
