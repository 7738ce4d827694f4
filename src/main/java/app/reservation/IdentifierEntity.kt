/*
 * An identity type and number pair, declared as the identifier table and also embedded as nullable
 * columns in reservation zone rows.
 */
package app.reservation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "identifier")
data class IdentifierEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "identifierId")
    val identifierId: Long = 0,
    val identityType: String?,
    val number: String?
)
