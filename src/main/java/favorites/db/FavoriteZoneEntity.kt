/*
 * Room row for a favorite zone, keyed by its internal zone code, which the caller supplies rather
 * than Room generating it. Equality and hashing compare all three fields. Two rows with the same
 * key but a different description or signage code are therefore not equal. A null description
 * hashes as 0.
 */
package favorites.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favorite_zones")
class FavoriteZoneEntity(
    @PrimaryKey(autoGenerate = false)
    val internalZoneCode: String,
    val description: String?,
    val signageCode: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FavoriteZoneEntity) return false

        if (internalZoneCode != other.internalZoneCode) return false
        if (description != other.description) return false
        if (signageCode != other.signageCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = internalZoneCode.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + signageCode.hashCode()
        return result
    }

    override fun toString(): String {
        return "FavoriteZoneEntity(internalZoneCode=$internalZoneCode, description=$description, signageCode=$signageCode)"
    }
}
