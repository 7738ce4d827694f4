package database

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * Lists of objects kept as JSON in the app's default preferences, one key per list.
 */
class TinyDB(context: Context) {

    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    private val gson = Gson()

    fun putListObject(key: String, objects: List<*>) = preferences.edit {
        putString(key, gson.toJson(objects))
    }

    /**
     * Returns an empty list when nothing is stored under the key.
     */
    fun <T> getListObject(key: String, type: Class<T>): ArrayList<Any?> {
        val json = preferences.getString(key, null) ?: return ArrayList()
        return JsonParser.parseString(json).asJsonArray.mapTo(ArrayList()) { gson.fromJson(it, type) }
    }
}
