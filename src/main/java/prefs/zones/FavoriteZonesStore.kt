/*
 * Persists favourite zone identifiers as a string set in shared preferences, replacing any earlier
 * set under the same key.
 */
package prefs.zones

import android.content.SharedPreferences

class FavoriteZonesStore(private val sharedPreferences: SharedPreferences) {
    fun saveFavorites(favorites: MutableSet<String>) {
        val edit = sharedPreferences.edit()
        edit.putStringSet(FAVORITE_ZONES, favorites)
        // apply commits without blocking the caller.
        edit.apply()
    }

    companion object {
        private const val FAVORITE_ZONES = "FAVORITE_ZONES"
    }
}
