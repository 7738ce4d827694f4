/*
 * A Room table holding a billing method's wallet balance, replenishment amount, and billing name
 * and address, with one row per method ID.
 */
package payments.database

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import io.mitavik.database.mitavik.payments.BillingMethodEntity

/**
 * The CASCADE foreign key removes this row when its BillingMethodEntity is deleted. The index on
 * billingMethodId serves that key's lookups.
 */
@Entity(
    tableName = "wallet_info",
    foreignKeys = [
        ForeignKey(
            entity = BillingMethodEntity::class,
            parentColumns = ["billingMethodId"],
            childColumns = ["billingMethodId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index("billingMethodId")
    ]
)
data class WalletInfoEntity(
    @PrimaryKey(autoGenerate = false)
    val billingMethodId: Int,

    val balance: Double,
    val replenishmentAmount: Double,
    val firstname: String?,
    val lastname: String?,
    val addressLine1: String?,
    val addressLine2: String?,
    val city: String?,
    val state: String?,
    val country: String?,
    val zipcode: String?
) {
    companion object
}
