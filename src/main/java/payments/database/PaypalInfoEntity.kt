/*
 * A Room table holding a billing method's PayPal name and creation time string, with one row per
 * method ID.
 */
package payments.database

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import io.mitavik.database.mitavik.payments.BillingMethodEntity

/**
 * Deleting the parent BillingMethodEntity also deletes this row, through the CASCADE foreign key.
 */
@Entity(
    tableName = "paypal_info",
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
data class PaypalInfoEntity(
    @PrimaryKey(autoGenerate = false)
    val billingMethodId: Int,
    val createdUtc: String?,
    val name: String?
) {
    companion object
}
