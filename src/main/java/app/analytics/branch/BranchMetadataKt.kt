/*
 * Converts an event metadata map into a Branch universal object whose content metadata holds each
 * entry as a string custom field. The revenue key is skipped because the provider sends that value
 * separately.
 */
package app.analytics.branch

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.ContentMetadata
import java.util.Date

fun Map<String, Any?>.toUniversalObject(): BranchUniversalObject {
    val branchParams = BranchUniversalObject()
    val contentMetadata = ContentMetadata()
    for ((key, value) in this) {
        if (key != "BRANCH_REVENUE_KEY") {
            // Only these six types are kept; null values and any other type, such as Float or
            // List, are silently dropped. Dates use Date.toString, not a fixed format.
            when (value) {
                is Int -> contentMetadata.addCustomMetadata(key, value.toString())
                is Long -> contentMetadata.addCustomMetadata(key, value.toString())
                is Double -> contentMetadata.addCustomMetadata(key, value.toString())
                is String -> contentMetadata.addCustomMetadata(key, value)
                is Boolean -> contentMetadata.addCustomMetadata(key, value.toString())
                is Date -> contentMetadata.addCustomMetadata(key, value.toString())
            }
        }
    }
    branchParams.setContentMetadata(contentMetadata)
    return branchParams
}
