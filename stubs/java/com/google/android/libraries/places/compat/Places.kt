// Part of the places-compat stand-in: the small list of places that autocomplete searches, in
// place of the Places service.
package com.google.android.libraries.places.compat

import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.compat.AutocompleteFilter.Companion.TYPE_FILTER_ADDRESS
import com.google.android.libraries.places.compat.AutocompleteFilter.Companion.TYPE_FILTER_ESTABLISHMENT

/**
 * Search here is a local, case-insensitive substring match over these twelve fixed places (ten
 * establishments, two addresses), with no call to the Places service. A blank query matches every
 * place of the filter's type, and byId gives null for an unknown or null id.
 */
object Places {
    val all = listOf(
        Place("statehouse", "Ohio Statehouse", "1 Capitol Sq, Columbus, OH", LatLng(39.9612, -82.9988), TYPE_FILTER_ESTABLISHMENT),
        Place("nationwide-arena", "Nationwide Arena", "200 W Nationwide Blvd, Columbus, OH", LatLng(39.9693, -83.0061), TYPE_FILTER_ESTABLISHMENT),
        Place("convention-center", "Greater Columbus Convention Center", "400 N High St, Columbus, OH", LatLng(39.9702, -83.0004), TYPE_FILTER_ESTABLISHMENT),
        Place("huntington-park", "Huntington Park", "330 Huntington Park Ln, Columbus, OH", LatLng(39.9687, -83.0107), TYPE_FILTER_ESTABLISHMENT),
        Place("cosi", "COSI", "333 W Broad St, Columbus, OH", LatLng(39.9596, -83.0071), TYPE_FILTER_ESTABLISHMENT),
        Place("ohio-stadium", "Ohio Stadium", "411 Woody Hayes Dr, Columbus, OH", LatLng(40.0017, -83.0197), TYPE_FILTER_ESTABLISHMENT),
        Place("columbus-commons", "Columbus Commons", "160 S High St, Columbus, OH", LatLng(39.9587, -82.9993), TYPE_FILTER_ESTABLISHMENT),
        Place("easton", "Easton Town Center", "160 Easton Town Center, Columbus, OH", LatLng(40.0506, -82.9152), TYPE_FILTER_ESTABLISHMENT),
        Place("franklin-park", "Franklin Park Conservatory", "1777 E Broad St, Columbus, OH", LatLng(39.9655, -82.9545), TYPE_FILTER_ESTABLISHMENT),
        Place("airport", "John Glenn Columbus International Airport", "4600 International Gateway, Columbus, OH", LatLng(39.9980, -82.8919), TYPE_FILTER_ESTABLISHMENT),
        Place("high-broad", "N High St & E Broad St", "Columbus, OH", LatLng(39.9623, -83.0007), TYPE_FILTER_ADDRESS),
        Place("high-gay", "N High St & E Gay St", "Columbus, OH", LatLng(39.9640, -83.0008), TYPE_FILTER_ADDRESS)
    )

    /** Places whose name or address contains every word of the query, of the filter's type. */
    fun search(query: String, filter: Int): List<Place> {
        val words = query.lowercase().split(' ').filter { it.isNotBlank() }
        return all.filter { place ->
            (filter == AutocompleteFilter.TYPE_FILTER_NONE || place.placeType == filter) &&
                words.all { word -> place.name.lowercase().contains(word) || place.address.lowercase().contains(word) }
        }
    }

    fun byId(id: String?) = all.firstOrNull { it.id == id }
}
