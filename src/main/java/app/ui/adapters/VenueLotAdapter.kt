/*
 * Shows the parking lots for one venue event as cards with name, distance, street address,
 * formatted price, thumbnail and up to seven service icons. The adapter hands the same event to
 * each holder it creates and passes the click listener on every bind. Each bind first hides all
 * service icons and then shows those matching the lot's services. Tapping a card reports the event
 * and that lot through VenueEventParkingDetailListener.onLotSelected.
 */
package app.ui.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.VenueEventLotBinding
import coil.load
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.VenueEvent
import io.mitavik.api.shared.models.VenueEventLot
import io.mitavik.api.shared.models.ZoneServices
import java.text.NumberFormat
import java.util.Locale

class VenueLotAdapter(private val venueEvent: VenueEvent, private val venueEventLots: ArrayList<VenueEventLot>, private val venueEventParkingDetailListener: VenueEventParkingDetailListener) :
    RecyclerView.Adapter<VenueLotAdapter.VenueLotViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VenueLotViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_venue_event_lot, parent, false)
        return VenueLotViewHolder(VenueEventLotBinding.bind(view), venueEvent)
    }

    override fun onBindViewHolder(holder: VenueLotViewHolder, position: Int) {
        holder.bind(venueEventLots[position], venueEventParkingDetailListener)
    }

    override fun getItemCount(): Int {
        return venueEventLots.size
    }

    class VenueLotViewHolder(private var binding: VenueEventLotBinding, private val venueEvent: VenueEvent) : RecyclerView.ViewHolder(binding.root) {

        fun bind(venueEventLot: VenueEventLot, venueEventParkingDetailListener: VenueEventParkingDetailListener) {

            // Icons are hidden before any are shown because holders are recycled; without this,
            // icons from a previously bound lot would stay visible.
            hideServiceIcons()
            if (venueEventLot.services != null) {
                // The cast requires the services list to be an ArrayList at runtime; any other
                // List type throws ClassCastException.
                showServiceIcons(venueEventLot.services as ArrayList<ZoneServices>)
            }

            if (venueEventLot.name != null) {
                binding.name.text = venueEventLot.name
            }

            if (venueEventLot.distanceMiles != null) {
                // The distance's string form is cut to its first four characters, not rounded:
                // 1.23456 and 1.239 both become "1.23", while 0.5 stays "0.5".
                binding.distance.text = if (!TextUtils.isEmpty(venueEventLot.distanceMiles.toString()) && venueEventLot.distanceMiles.toString().length > 4) {
                    binding.distance.resources.getString(R.string.label_reservation_miles, venueEventLot.distanceMiles.toString().substring(0, 4))
                } else {
                    binding.distance.resources.getString(R.string.label_reservation_miles, venueEventLot.distanceMiles.toString())
                }
            }

            var totalCost = ""
            // Address, price and thumbnail are only set when the first product exists and is
            // non-null. Otherwise those views are cleared.
            if (venueEventLot.products != null && venueEventLot.products.size > 0 && venueEventLot.products[0] != null) {

                if (venueEventLot.address != null && venueEventLot.address.street1 != null) {
                    binding.address.text = venueEventLot.address.street1
                    binding.address.visibility = View.VISIBLE
                } else {
                    binding.address.visibility = View.GONE
                }

                // The price comes from the first product's quote; a null quote or totalCost leaves
                // the price empty.
                if (venueEventLot.products[0].quote != null && venueEventLot.products[0].quote.totalCost != null) {
                    totalCost = venueEventLot.products[0].quote.totalCost
                    if (totalCost.isNotEmpty()) {
                        val cost = totalCost.toDouble()
                        val formatter = NumberFormat.getCurrencyInstance(Locale.US)
                        totalCost = formatter.format(cost)
                    } else {
                        totalCost = ""
                    }
                }
                binding.price.text = totalCost
                // customImages is read without a null check, so it must be non-null here. Only its
                // first image is loaded, with the grey placeholder shown until it arrives.
                if (venueEventLot.customImages.size > 0) {
                    binding.lotThumbnail.load(venueEventLot.customImages[0].s3Url) {
                        crossfade(true)
                        placeholder(R.drawable.grey_p)
                    }
                } else {
                    binding.lotThumbnail.load(R.drawable.grey_p)
                }
            } else {
                binding.address.visibility = View.GONE
                binding.price.text = ""
                binding.lotThumbnail.load(R.drawable.grey_p)
            }

            // The click lambda captures the lot bound now, so a later bind of this holder replaces
            // the listener with one for the new lot.
            binding.root.setOnClickListener { onLotClicked(venueEventParkingDetailListener, this, venueEventLot, it) }
        }

        private fun onLotClicked(listener: VenueEventParkingDetailListener, holder: VenueLotViewHolder, lot: VenueEventLot, view: View) {
            // The event comes from the holder's constructor, not from the lot.
            listener.onLotSelected(holder.venueEvent, lot)
        }

        private fun hideServiceIcons() {
            binding.covered.visibility = View.GONE
            binding.handicapAccessible.visibility = View.GONE
            binding.inOut.visibility = View.GONE
            binding.motor.visibility = View.GONE
            binding.paved.visibility = View.GONE
            binding.secure.visibility = View.GONE
            binding.tailgateAllowed.visibility = View.GONE
            binding.oversizedVehicles.visibility = View.GONE
            binding.valet.visibility = View.GONE
            binding.airportShuttle.visibility = View.GONE
            binding.selfPark.visibility = View.GONE
            binding.mobileAccepted.visibility = View.GONE
        }

        private fun showServiceIcons(zoneServices: ArrayList<ZoneServices>) {
            if (zoneServices.isEmpty()) {
                return
            }

            // Only the first seven entries are examined, and an entry with a null code is skipped
            // but still uses one of those seven slots. Example: with nine services where the third
            // has a null code, indices 0 to 6 are checked and at most six icons appear. Duplicate
            // codes show a single icon.
            if (zoneServices.size > 7) { // shows at most 7 service icons
                for (i in 0..6) {
                    showServiceIcon(zoneServices[i].code ?: continue)
                }
            } else if (zoneServices.size in 1..7) {
                for (zoneService in zoneServices) {
                    showServiceIcon(zoneService.code ?: continue)
                }
            }
        }

        private fun showServiceIcon(code: ZoneServices.ZoneServicesCode) {
            // Any code not listed falls to the else branch and shows no icon.
            when (code) {
                ZoneServices.ZoneServicesCode.COVERED -> binding.covered.visibility = View.VISIBLE
                // HANDICAP_ACCESSIBLE and DISABLED share one icon, so a lot listing both shows it
                // once.
                ZoneServices.ZoneServicesCode.HANDICAP_ACCESSIBLE, ZoneServices.ZoneServicesCode.DISABLED -> binding.handicapAccessible.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.INOUT -> binding.inOut.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.MOTOR -> binding.motor.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.PAVED -> binding.paved.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.SECURE -> binding.secure.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.TAILGATE_ALLOWED -> binding.tailgateAllowed.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.OVERSIZED_VEHICLES -> binding.oversizedVehicles.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.VALET -> binding.valet.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.AIRPORT_SHUTTLE -> binding.airportShuttle.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.SELF_PARK -> binding.selfPark.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.MOBILE_ACCEPTED -> binding.mobileAccepted.visibility = View.VISIBLE
                else -> {
                }
            }
        }
    }

    /**
     * Receives the event and lot of a tapped card; the adapter calls it only from card clicks.
     */
    interface VenueEventParkingDetailListener {
        fun onLotSelected(venueEvent: VenueEvent, venueEventLot: VenueEventLot)
    }
}
