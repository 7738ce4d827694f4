/*
 * Room table of redemption instructions for each zone: each row has optional text, an optional
 * image URL and an integer sortOrder that defaults to 0. An id of 0 lets Room assign the key.
 */
package app.reservation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "zone_redemption_instructions")
data class ZoneRedemptionInstructionsEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val instructionId: Long = 0L,
    val zoneId: Int,
    val sortOrder: Int = 0,
    val instruction: String? = null,
    val imageUrl: String? = null
)
