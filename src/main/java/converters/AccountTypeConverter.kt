package converters

import androidx.room.TypeConverter
import io.mitavik.database.mitavik.user.models.AccountType

/*
* Class that provides conversion methods when writing/reading from database to
* complex object in-memory.

* Some attributes of the cached entity are defined by some enum class in the code
* (e.g. AccountType) or some complex object that cannot be stored into one record
* field from database. Therefore, a conversion needs to be made.
* */
class AccountTypeConverter {
    /**
     * The stored value is the enum ordinal, so reordering or inserting AccountType constants
     * changes what existing rows mean.
     */
    @TypeConverter
    fun accountTypeToInt(value: AccountType): Int = value.ordinal

    /**
     * An integer outside the ordinal range throws ArrayIndexOutOfBoundsException.
     */
    @TypeConverter
    fun intToAccountType(value: Int): AccountType = AccountType.values()[value]
}
