/*
 * Binds a parking session's duration details into one recycled confirmation tile: a title, either
 * free text or a time display, an end message, and a change button. The button shows only for
 * custom durations and reports clicks to the shared listener as a duration change.
 */
package app.confirmation.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.fragment.ondemand.confirmation.ConfirmationItemAdapter.ConfirmationChangeListener
import com.mitavik.parkcolumbus.R
import app.binding.DurationSectionBinding
import app.parking.ParkingSessionDetails
import java.util.concurrent.TimeUnit

class DurationConfirmationViewHolder(private val binding: DurationSectionBinding, private val listener: ConfirmationChangeListener) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(durationConfirmationItem: ParkingSessionDetails) {
        binding.tileTitle.text = durationConfirmationItem.locationName ?: itemView.context.resources.getString(R.string.added_time)
        // A present durationText wins over the minutes. Otherwise durationMinutes becomes
        // milliseconds for tileTime, so 90 becomes 5,400,000. Both branches set both visibilities
        // because the holder is reused across items.
        if (durationConfirmationItem.durationText != null) {
            binding.tileBody.visibility = View.VISIBLE
            binding.tileTime.visibility = View.GONE
            binding.tileBody.text = durationConfirmationItem.durationText
        } else {
            binding.tileTime.visibility = View.VISIBLE
            binding.tileBody.visibility = View.GONE
            binding.tileTime.setTime(TimeUnit.MINUTES.toMillis(durationConfirmationItem.durationMinutes))
        }
        binding.changeButton.visibility = if (durationConfirmationItem.customDuration) View.VISIBLE else View.GONE
        binding.tileSubText.text = durationConfirmationItem.endMessage
        // The listener is set again on each bind and carries no item data, so rebinding just
        // replaces it.
        binding.changeButton.setOnClickListener(::onChangeClick)
    }

    private fun onChangeClick(v: View) {
        listener.onChangeDuration()
    }
}
