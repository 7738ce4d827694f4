/*
 * A Room table holding a billing method's card details, keyed by that method's ID.
 */
package payments.database

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import io.mitavik.database.mitavik.payments.BillingMethodEntity

/**
 * The CASCADE foreign key deletes this row when its BillingMethodEntity is deleted. Because the
 * primary key is not generated, each billing method has at most one row.
 */
@Entity(
    tableName = "card_info",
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
data class CardInfoEntity(
    @PrimaryKey(autoGenerate = false)
    val billingMethodId: Int,

    val expiryMonth: Int,
    val expiryYear: Int,
    val last4Digits: String?,
    val externalSourceType: String?,
    val cardBrand: String?,
    val cardStatus: String?,
    val zipCode: String?
) {
    companion object
}
