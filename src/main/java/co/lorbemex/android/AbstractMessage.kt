/*
 * Chat message base class that adds an attachment list and a mutable visibility flag; state
 * returns the same author that is also passed to the parent constructor.
 */
package co.lorbemex.android

import androidx.annotation.IntRange
import java.util.Date

abstract class AbstractMessage(
    @IntRange(from = 1) id: Int,
    content: String,
    createdAt: Date,
    emptyMessage: String,
    val attachments: List<NamedBase>,
    private val author: Participant2?,
    createdAtMilli: Long
) : VirtualAgentChatMessage(id, content, createdAt, emptyMessage, author, createdAtMilli) {

    @JvmField
    var visible = true

    override val action: Participant2?
        get() = super.action

    val state: Participant2?
        get() = author
}
