/*
 * Room row of the user table, keyed by userId, which the app supplies since autoGenerate is false;
 * accountType is stored through AccountTypeConverter.
 */
package userdata

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import converters.AccountTypeConverter
import io.mitavik.database.mitavik.user.models.AccountType

@Entity(tableName = "user")
data class UserEntity(
    @PrimaryKey(autoGenerate = false)
    val userId: Int = 0,

    @TypeConverters(AccountTypeConverter::class)
    val accountType: AccountType,

    val isSuspended: Boolean,

    val email: String? = null,

    val mobileNumber: String? = null,

    val emailVerified: Boolean = true
)
