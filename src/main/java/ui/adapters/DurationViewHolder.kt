/*
 * Binds one duration option row. The primary text comes from the option's display text, and a
 * secondary "expires on" line appears only for predefined durations when the caller asks for it.
 * The deadline is computed from the current time at bind time. Tapping the row passes the bound
 * option to the caller's listener.
 */
package ui.adapters

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.DurationOptionItemBinding
import com.mitavik.parkcolumbus.R
import io.mitavik.api.utils.DurationOptionsSelection
import io.mitavik.api.utils.DurationType
import io.mitavik.utils.utils.DateFormats
import io.mitavik.utils.utils.Text
import java.time.ZonedDateTime
import java.util.Locale

class DurationViewHolder(private val binding: DurationOptionItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * This is a fun interface, so callers can supply the listener as a lambda.
     */
    fun interface DurationSelectedListener {
        fun onOptionSelected(option: DurationOptionsSelection)
    }

    fun bind(
        duration: DurationOptionsSelection,
        showDeadlineTime: Boolean,
        onOptionSelectedListener: DurationSelectedListener
    ) {
        val durationDisplayText = duration.durationDisplayText
        // Only resource and plain string texts are handled. Any other Text kind leaves the primary
        // text as it was.
        if (durationDisplayText is Text.ResourceText) {
            binding.primaryItem.setText(durationDisplayText.resId)
        } else if (durationDisplayText is Text.StringText) {
            binding.primaryItem.text = durationDisplayText.text
        }

        // Custom durations, or calls with showDeadlineTime false, hide the secondary line.
        if (duration.durationType == DurationType.PRE_DEFINED && showDeadlineTime) {
            binding.secondaryItem.visibility = View.VISIBLE
            // The deadline uses the device's current zone and time, so a 90-minute option bound at
            // 2:15 PM shows 3:45 PM.
            var time = ZonedDateTime.now()
            time = time.plusMinutes(duration.minutes.toLong())
            // The pattern yields the full month name, a two-digit day and the year, then "at" and
            // a 12-hour time, all in the device's default locale. The time is formatted in the
            // device zone even though the variable is named utcFormatter.
            val utcFormatter = DateFormats.getFormatter(
                "MMMM dd, yyyy' at 'h:mm a",
                Locale.getDefault()
            )

            val formattedTime: String = utcFormatter.format(time)

            val expiredString = binding.root.resources.getString(
                R.string.format_expires_on,
                formattedTime
            )
            binding.secondaryItem.text = expiredString
            binding.secondaryItem.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.light_grey
                )
            )
        } else {
            // GONE removes the line from layout, so a recycled row does not keep a stale deadline
            // or its space.
            binding.secondaryItem.visibility = View.GONE
        }

        // The listener is replaced on every bind, so a recycled holder reports the option it
        // currently shows.
        binding.container.setOnClickListener {
            onOptionSelectedListener.onOptionSelected(duration)
        }
    }
}
