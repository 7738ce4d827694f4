/*
 * Fills one list row from an ActionInfo and forwards taps on it to a UpcomingSessionListener. The
 * title, details and icon depend on whether the zone is a reservation. Time, month, day number,
 * weekday and price come from the start date and price detail. RecyclerView reuses holders, so
 * each bind must overwrite anything a previous row set.
 */
package ui.adapters

import androidx.recyclerview.widget.RecyclerView
import app.binding.UpcomingListItemBinding
import app.reminders.NetworkUtils
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.utils.utils.DateFormats
import java.util.Locale

class UpcomingSessionViewHolder(private val binding: UpcomingListItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Captured once from the inflated layout before any bind changes it, so reservation rows can
     * restore it after this holder showed the unavailable pin.
     */
    private val defaultIcon = binding.listEventIconUpcomingType.drawable

    fun bind(actionInfo: ActionInfo, upcomingSessionListener: UpcomingSessionListener) {
        with(binding) {
            val zone: Zone? = actionInfo.zone
            // With a null zone, name, details and icon keep whatever the previous bind left; only
            // time, date, price and the click handler are refreshed.
            zone?.let {
                when {
                    zone.isReservation -> {
                        listEventIconUpcomingType.setImageDrawable(defaultIcon)
                        // An event name becomes the title with the location as detail; otherwise
                        // the location is the title and the street the detail, which requires
                        // zoneInfo to be non-null.
                        if (actionInfo.eventName != null) {
                            listEventUpcomingName.text = actionInfo.eventName
                            listEventUpcomingDetails.text = zone.locationName
                        } else {
                            listEventUpcomingName.text = zone.locationName
                            listEventUpcomingDetails.text = zone.zoneInfo!!.street
                        }
                    }
                    else -> {
                        // Title is the format_zone string filled with the signage code.
                        val name = root.resources?.getString(R.string.format_zone, zone.signageCode)
                        listEventUpcomingName.text = name
                        listEventUpcomingDetails.text = zone.locationName
                        // Non-reservation zones use the unavailable pin; the reservation branch
                        // restores the layout's original icon.
                        val unavailablePin = root.context.resources.getDrawable(R.drawable.dynamic_pin_unavailable, null)
                        listEventIconUpcomingType.setImageDrawable(unavailablePin)
                    }
                }
            }

            // Replaced on every bind so a tap reports this row's ActionInfo, not one from an
            // earlier use of the holder.
            root.setOnClickListener {
                dispatchSessionDetails(upcomingSessionListener, actionInfo)
            }

            val startDate = actionInfo.startDateLocal
            val timeFormat = DateFormats.getFormatter("h:mm a", Locale.getDefault())
            // Shows 12-hour time such as "3:05 PM", followed by the time zone name as formatted by
            // NetworkUtils.
            listEventUpcomingTime.text = "${timeFormat.format(startDate)} ${NetworkUtils.formatTimeZoneName(actionInfo.timeZoneStandardName)}"
            val monthFormat = DateFormats.getFormatter("MMM", Locale.getDefault())
            listEventUpcomingMonth.text = monthFormat.format(startDate)
            listEventUpcomingDate.text = startDate.dayOfMonth.toString()
            val dayFormat = DateFormats.getFormatter("E", Locale.getDefault())
            listEventUpcomingDay.text = dayFormat.format(startDate)
            // totalPrice is passed even when priceDetail is missing, in which case it is null.
            listEventUpcomingPrice.text = NetworkUtils.formatPrice(actionInfo.priceDetail?.totalPrice)
        }
    }

    private fun dispatchSessionDetails(
        upcomingSessionListener: UpcomingSessionListener,
        actionInfo: ActionInfo
    ) {
        upcomingSessionListener.onViewSessionDetails(actionInfo)
    }

    /**
     * Implemented by the screen hosting the list to react when a row is tapped.
     */
    interface UpcomingSessionListener {
        fun onViewSessionDetails(
            actionInfo: ActionInfo
        )
    }
}
