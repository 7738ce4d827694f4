/*
 * A RecyclerView adapter that shows each ReservationZone in zones as one row inflated from
 * ItemReservationLotBinding. onCreateViewHolder gives every holder the same listener. Each
 * holder's bind fills in the name, distance, address, price, thumbnail and service icons, and
 * reports clicks with the zone and its position. Replacing zones does not refresh the list by
 * itself, so the RecyclerView still needs a notify call or a DiffUtil result.
 */
package com.mitavik.android.features.planned.reservation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemReservationLotBinding
import com.mitavik.parkcolumbus.R
import com.squareup.picasso.Picasso
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.shared.models.ZoneServices
import io.mitavik.api.utils.ReservationZoneByDistanceComparator
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

class ReservationZoneAdapter(private var reservationDetailListener: ReservationDetailListener) :
    RecyclerView.Adapter<ReservationZoneAdapter.ZoneViewHolder>() {

    interface ReservationDetailListener {
        /**
         * bind always passes a non-null zone here.
         */
        fun onZoneClicked(reservationZone: ReservationZone?, position: Int)
    }

    /**
     * Read by index in onBindViewHolder and by size in getItemCount, so every change must be
     * followed by a notify before the next layout.
     */
    var zones: List<ReservationZone> = ArrayList()
    val distanceComparator = ReservationZoneByDistanceComparator()


    override fun onBindViewHolder(holder: ZoneViewHolder, position: Int) {
        val currentLot = zones[position]
        holder.bind(currentLot)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZoneViewHolder {
        // Create a new view.
        val binding = ItemReservationLotBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ZoneViewHolder(binding, reservationDetailListener)
    }

    override fun getItemCount() = zones.size

    class ZoneViewHolder(
        private val binding: ItemReservationLotBinding,
        private val reservationDetailListener: ReservationDetailListener
    ) : RecyclerView.ViewHolder(binding.root) {


        private fun bindServices(services: List<ZoneServices>) {
            // Only the first seven entries are looked at, and entries with a null code are
            // skipped. For example, a zone with nine services can show at most seven icons.
            services.take(7).forEach {
                it.code?.let { zoneService -> showService(zoneService) }
            }
        }

        private fun showService(zoneService: ZoneServices.ZoneServicesCode) {
            // DISABLED and HANDICAP_ACCESSIBLE both reveal the same icon, and any other code shows
            // nothing.
            when (zoneService) {
                ZoneServices.ZoneServicesCode.AIRPORT_SHUTTLE -> binding.airportShuttle.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.COVERED -> binding.coveredParking.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.DISABLED -> binding.handicapAccessible.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.HANDICAP_ACCESSIBLE -> binding.handicapAccessible.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.INOUT -> binding.inAndOut.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.MOBILE_ACCEPTED -> binding.mobileAccepted.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.MOTOR -> binding.motorcycleParking.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.OVERSIZED_VEHICLES -> binding.oversizedVehicle.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.PAVED -> binding.paved.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.SECURE -> binding.security.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.SELF_PARK -> binding.selfParking.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.TAILGATE_ALLOWED -> binding.tailgate.visibility = View.VISIBLE
                ZoneServices.ZoneServicesCode.VALET -> binding.valet.visibility = View.VISIBLE
                else -> {
                }
            }
        }

        fun bind(reservationZone: ReservationZone) {
            // A recycled row hides the icons of the zone it showed before.
            listOf(binding.airportShuttle, binding.coveredParking, binding.handicapAccessible, binding.inAndOut, binding.mobileAccepted,
                binding.motorcycleParking, binding.oversizedVehicle, binding.paved, binding.security, binding.selfParking,
                binding.tailgate, binding.valet).forEach { it.visibility = View.GONE }
            reservationZone.zoneServices?.let {
                bindServices(it)
            }
            reservationZone.locationName?.let {
                binding.lotName.text = it
            }
            // The pattern always prints two decimals and no leading zero, so 0.5 shows as ".50"
            // and 3.256 shows as "3.26".
            val df = DecimalFormat("#.00")
            val distanceMiles = reservationZone.distanceMiles
            binding.lotDistance.text =
                binding.root.resources.getString(R.string.label_reservation_miles,  df.format(distanceMiles.toDouble()))

            reservationZone.zoneInfo?.let { zoneDetail ->
                if (zoneDetail.street != null) {
                    binding.lotAddress.text = zoneDetail.street
                    binding.lotAddress.visibility = View.VISIBLE
                } else {
                    binding.lotAddress.visibility = View.GONE
                }

                // The price stays empty when there is no quote, no totalCost or an empty
                // totalCost, which clears the price a recycled row showed before.
                var lotPrice = ""
                zoneDetail.lotQuote?.totalCost?.let {

                    if (it.isNotEmpty()) {
                        // The text is parsed as a double and shown as US currency, so "12.5"
                        // becomes "$12.50". Text that is not a number throws
                        // NumberFormatException.
                        lotPrice = NumberFormat.getCurrencyInstance(Locale.US).format(it.toDouble())
                    }
                }
                binding.lotPrice.text = lotPrice

                // Picasso loads the image asynchronously and shows grey_p until it arrives.
                Picasso.get().load(zoneDetail.zoneEntranceImageUrl)
                    .placeholder(R.drawable.grey_p)
                    .into(binding.lotThumbnail)


            }
            // Each bind replaces the previous listener. adapterPosition is read at click time, so
            // it gives the row's current position, or NO_POSITION if the row has been removed.
            itemView.setOnClickListener {
                reservationDetailListener.onZoneClicked(reservationZone, adapterPosition)
            }

        }
    }
}
