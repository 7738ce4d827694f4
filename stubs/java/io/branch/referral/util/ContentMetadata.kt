// Stand-in for Branch's io.branch.referral.util.ContentMetadata: custom key/value metadata.
package io.branch.referral.util

/**
 * Keeps only custom pairs, unlike Branch's class with many fields.
 */
class ContentMetadata {
    val customMetadata = linkedMapOf<String, String>()

    fun addCustomMetadata(key: String, value: String): ContentMetadata {
        customMetadata[key] = value
        return this
    }

    override fun toString() = customMetadata.toString()
}
