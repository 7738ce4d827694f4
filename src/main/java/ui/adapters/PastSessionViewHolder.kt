/*
 * Fills one row of the parking history list from an ActionInfo. For reservation zones, the title
 * is the event name or location, and the price is either a cancelled label or the total price.
 * Other zones show a formatted signage code, the location and a parking-zone icon. Each bind first
 * resets the price styling, then sets the row's click listener and its start date and time fields.
 */
package ui.adapters

import android.graphics.Color
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.HistoryListItemBinding
import app.reminders.NetworkUtils
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.utils.utils.DateFormats
import java.util.Locale

class PastSessionViewHolder(private val binding: HistoryListItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The host implements this to open the details of the tapped session.
     */
    interface PastSessionListener {
        fun onViewSessionDetails(actionInfo: ActionInfo)
    }
    /**
     * This is assigned on each bind, and reading it before the first bind throws.
     */
    lateinit var listener: PastSessionListener
    /**
     * The layout's initial icon is captured at construction so reservation rows can restore it
     * after a non-reservation bind has replaced it.
     */
    private val defaultIcon = binding.iconTypeHistory.drawable

    fun bind(action: ActionInfo?, pastSessionListener: PastSessionListener) {
        this.listener = pastSessionListener
        // The price style is reset to black, 54% alpha and 14sp on every bind because the
        // cancelled branch changes colour and size, and recycled rows would otherwise keep that
        // style.
        binding.priceHistory.setTextColor(Color.parseColor("#000000"))
        binding.priceHistory.alpha = (0.54f)
        binding.priceHistory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
        // When action is null nothing else is updated, so the row keeps whatever it showed before.
        if (action != null) {
            // If the zone is null, the names, icon and price are skipped, but the click listener
            // and dates below are still set.
            action.zone?.apply {
                if (isReservation) {
                    binding.iconTypeHistory.setImageDrawable(defaultIcon)
                    // An event name becomes the title and pushes the location to the details line.
                    // Without one, the location is the title and the street is the detail.
                    if (action.eventName != null) {
                        binding.nameHistory.text = action.eventName
                        binding.detailsHistory.text = locationName
                    } else {
                        binding.nameHistory.text = locationName
                        binding.detailsHistory.text = this.zoneInfo!!.street
                    }
                    // A cancelled reservation shows the cancelled text in red at 12.1sp instead of
                    // a price.
                    if (action.isCancelled) {
                        binding.priceHistory.text = binding.root.context.resources.getText(R.string.cancelled)
                        binding.priceHistory.setTextColor(ContextCompat.getColor(binding.root.context, R.color.red))
                        binding.priceHistory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.1f)
                    } else {
                        binding.priceHistory.text = NetworkUtils.formatPrice(action.priceDetail?.totalPrice)
                    }
                } else {
                    // The zone title is built from the format_zone string with the zone's signage
                    // code.
                    val zoneStr = binding.root.resources?.getString(R.string.format_zone, signageCode)
                    binding.nameHistory.text = zoneStr
                    binding.detailsHistory.text = locationName
                    // Non-reservation zones swap in the parking-zone icon, which is why the
                    // reservation branch restores defaultIcon.
                    val icon = binding.root.context.resources.getDrawable(R.drawable.ic_parkingzone, null)
                    binding.iconTypeHistory.setImageDrawable(icon)
                    binding.priceHistory.text = NetworkUtils.formatPrice(action.priceDetail?.totalPrice)
                }
            }
            binding.container.setOnClickListener {
                pastSessionListener.onViewSessionDetails(action)
            }

            action.startDateLocal.apply {
                // The time line is the "h:mm a" local start time followed by the zone name
                // formatted by NetworkUtils.formatTimeZone.
                binding.timeHistory.text = "${DateFormats.getFormatter("h:mm a", Locale.getDefault()).format(this@apply)} ${NetworkUtils.formatTimeZone(action.timeZoneStandardName)}"
                // The month, day number and weekday each come from the same local start date,
                // using the device's default locale.
                binding.monthHistory.text = DateFormats.getFormatter("MMM", Locale.getDefault()).format(this@apply)
                binding.dateHistory.text = dayOfMonth.toString()
                binding.dayHistory.text = DateFormats.getFormatter("E", Locale.getDefault()).format(this@apply)
            }
        }
    }
}
