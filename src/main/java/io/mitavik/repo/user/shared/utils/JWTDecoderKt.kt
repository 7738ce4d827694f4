/*
 * A token counts as current only if it has an expiry that is later than now.
 */
package io.mitavik.repo.user.shared.utils

import java.time.Instant
import java.util.Date

fun JWTDecoder.isCurrent() =
        Date.from(Instant.now()).let { date ->
            expiresAt?.let {
                it > date
            } ?: false
        }
