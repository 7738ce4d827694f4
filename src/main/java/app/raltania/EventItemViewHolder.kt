package app.raltania

import androidx.recyclerview.widget.RecyclerView
import app.binding.EventInfoCardBinding
import com.mitavik.android.client.adapter.eventrecycler.EventListItem
import io.mitavik.api.shared.models.VenueEvent

/**
 * One event card: the date parts, time, name and type that VenueEventList put on the item. A tap
 * hands the event to the listener.
 */
class EventItemViewHolder(
    private val binding: EventInfoCardBinding,
    private val clickListener: VenueEventAdapter.OnEventClickListener,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(event: VenueEvent) {
        val item = event as EventListItem
        binding.eventMonth.text = item.month
        binding.eventDay.text = item.day
        binding.eventWeekday.text = item.weekDay
        binding.eventTime.text = item.eventTime
        binding.eventName.text = item.label
        binding.eventType.text = item.type
        binding.root.setOnClickListener { clickListener.onEventClick(event) }
    }
}
