// Stand-in for Branch's io.branch.indexing.BranchUniversalObject: the content an event is about.
package io.branch.indexing

import io.branch.referral.util.ContentMetadata

class BranchUniversalObject {
    private var metadata = ContentMetadata()
    val contentMetadata get() = metadata

    fun setContentMetadata(metadata: ContentMetadata): BranchUniversalObject {
        this.metadata = metadata
        return this
    }
}
