/*
 * Binds one amenity row. The icon comes from NetworkUtils.amenityIcon, keyed by the amenity code,
 * and the description comes from a fixed map of codes to string resources. The resources reference
 * and the map are built once per holder, so rebinding a recycled holder only replaces the drawable
 * and the text.
 */
package ui.adapters

import androidx.recyclerview.widget.RecyclerView
import app.binding.AmenityItemBinding
import app.reminders.NetworkUtils
import com.mitavik.android.client.api.dataobjects.AmenitiesJSON
import com.mitavik.parkcolumbus.R

class AmenityViewHolder(
    private val binding: AmenityItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * This is taken from the root view once and reused for every bind.
     */
    private val resources = binding.root.resources

    /**
     * Any code missing from this map clears descriptionText.
     */
    private val labelResIds = mapOf(
        "CHARGE" to R.string.label_ev_charging,
        "COVERED" to R.string.label_covered_parking,
        "LIGHT" to R.string.amenity_lighting,
        "OFFSTREET" to R.string.amenity_off_street,
        "ONSTREET" to R.string.amenity_on_street,
        "DISABLED" to R.string.amenity_accessible,
        "MOTORCYCLE" to R.string.label_motorcycle_parking,
        "LOADING" to R.string.filtering_loading_zone,
        "OVERSIZE" to R.string.oversized_vehicle,
        "RESIDENTIAL" to R.string.amenity_residential,
        "PUDO" to R.string.amenity_pickup_dropoff,
        "FOOD" to R.string.amenity_food_truck,
        "BIKEHUB" to R.string.amenity_bike_hub,
        "SCOOTERHUB" to R.string.amenity_scooter_hub,
        "TNC" to R.string.amenity_ride_share
    )

    fun bind(amenity: AmenitiesJSON) {
        amenity.imagepath
        // The icon is chosen from the amenity code alone, using the item view's resources.
        binding.imageView.setImageDrawable(
            NetworkUtils.amenityIcon(
                amenity.code,
                itemView.context.resources
            )
        )
        // The lookup is exact and case-sensitive: "PUDO" shows amenity_pickup_dropoff, but "pudo"
        // finds no entry.
        labelResIds[amenity.code]?.run {
            binding.descriptionText.setText(resources.getString(this))
        } ?: binding.descriptionText.setText("")
    }
}
