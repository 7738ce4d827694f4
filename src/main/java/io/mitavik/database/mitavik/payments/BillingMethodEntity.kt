/*
 * Maps a row of the billing table. billingMethodId is not generated, so callers supply it, and
 * REPLACE inserts overwrite rows with matching ids.
 */
package io.mitavik.database.mitavik.payments

import androidx.room.Entity
import androidx.room.PrimaryKey
import payment.StoredBillingMethod

@Entity(
    tableName = "billing"
)
data class BillingMethodEntity(
    @PrimaryKey(autoGenerate = false)
    override val billingMethodId: Int,

    val billingType: String,
    val effectiveOrder: Int,
    val sortOrder: Int,
    val isPreferred: Boolean,
    val description: String,
    val subBillingType: String
) : StoredBillingMethod
