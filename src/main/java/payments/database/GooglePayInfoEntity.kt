/*
 * A Room table whose rows hold only a billing method ID, with at most one row per method.
 */
package payments.database

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import io.mitavik.database.mitavik.payments.BillingMethodEntity

/**
 * Rows are deleted along with their BillingMethodEntity through the cascading foreign key.
 */
@Entity(
    tableName = "googlepay_info",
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
data class GooglePayInfoEntity(
    @PrimaryKey(autoGenerate = false)
    val billingMethodId: Int
) {
    companion object
}
