// Stand-in for places-compat's com.google.android.libraries.places.compat.ui.PlaceAutocomplete:
// the intent opens PlaceAutocompleteActivity, and the chosen place or the error comes back in
// its result.
package com.google.android.libraries.places.compat.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.compat.AutocompleteFilter
import com.google.android.libraries.places.compat.Place
import com.google.android.libraries.places.compat.Places

/**
 * Builds the autocomplete intent and reads its result back. The builder ignores its mode, so both
 * modes open the same list screen, whereas places-compat shows a fullscreen or an overlay widget
 * depending on the mode.
 */
object PlaceAutocomplete {
    const val MODE_FULLSCREEN = 1
    const val MODE_OVERLAY = 2
    const val RESULT_ERROR = 2
    internal const val EXTRA_FILTER = "places.filter"
    internal const val EXTRA_PLACE_ID = "places.place_id"
    internal const val EXTRA_STATUS = "places.status"

    class IntentBuilder(private val mode: Int) {
        private var filter: AutocompleteFilter? = null

        fun setFilter(filter: AutocompleteFilter?) = apply { this.filter = filter }

        fun build(activity: Activity): Intent = Intent(activity, PlaceAutocompleteActivity::class.java)
            .putExtra(EXTRA_FILTER, filter?.typeFilter ?: AutocompleteFilter.TYPE_FILTER_NONE)
    }

    @JvmStatic
    fun getPlace(context: Context?, intent: Intent?): Place =
        Places.byId(intent?.getStringExtra(EXTRA_PLACE_ID)) ?: error("The result holds no place")

    @JvmStatic
    fun getStatus(context: Context?, intent: Intent?): Status =
        intent?.getParcelableExtra(EXTRA_STATUS) ?: Status(CommonStatusCodes.ERROR, "No place was chosen")
}
