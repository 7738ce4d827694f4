/*
 * Shows a duration as three two-digit values with unit labels and builds a spoken description for
 * accessibility. setTime splits milliseconds into hours, minutes and seconds. Above 24 hours it
 * switches to days, hours and minutes; otherwise it shows hours, minutes and seconds. In each form
 * it picks singular labels for values of exactly one, then writes the values and puts the same
 * spoken text in readAloudString and on the time container.
 */
package io.mitavik.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.stickyNotification
import com.mitavik.parkcolumbus.R
import java.util.Locale
import java.util.concurrent.TimeUnit

class ActiveSessionTime @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var binding = stickyNotification.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds the last description built by setTime. It is empty until the first call and only
     * mentions the two largest units of the form in use.
     */
    var readAloudString = ""

    fun setTime(milliseconds: Long) {
        val hours = TimeUnit.MILLISECONDS.toHours(milliseconds)
        // Minutes and seconds are remainders within the hour and the minute. For example, 3725000
        // ms gives 1 hour, 2 minutes and 5 seconds.
        val minutes =
            TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(hours)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))

        // The test is strictly greater, so exactly 24 hours stays in the hour form. For example,
        // 90061000 ms gives 25 hours, so the view shows 1 day, 1 hour and 1 minute with all three
        // singular labels, and the seconds are dropped.
        if (hours > 24) {
            val days = hours / 24

            binding.firstUnit.text = getResources().getString(R.string.days)
            binding.secondUnit.text = getResources().getString(R.string.hours)
            binding.thirdUnit.text = getResources().getString(R.string.minutes_label)
            if (days == 1L) {
                binding.firstUnit.text = getResources().getString(R.string.day)
            }
            if (hours % 24 == 1L) {
                binding.secondUnit.text = getResources().getString(R.string.hour)
            }
            if (minutes == 1L) {
                binding.thirdUnit.text = getResources().getString(R.string.minute)
            }
            binding.firstValue.text = String.format(Locale.getDefault(), "%02d", days)
            binding.secondValue.text =
                String.format(Locale.getDefault(), "%02d", hours % 24)
            binding.thirdValue.text =
                String.format(Locale.getDefault(), "%02d", minutes)
            // Make a declaration message for the accessibility user
            readAloudString =
                if (days > 0) "$days ${binding.firstUnit.text}" else ""
            // Hours are joined with ", and" only after spoken days. Zero leftover hours add
            // nothing, so 48 hours reads as just two days.
            readAloudString += if (days != 0L && hours % 24 > 0) {
                ", and ${hours % 24} ${binding.secondUnit.text}"
            } else if (hours % 24 > 0) {
                "${hours % 24} ${binding.secondUnit.text}"
            } else ""
            binding.timeContainer.contentDescription = readAloudString

            return
        }

        binding.firstUnit.text = getResources().getString(R.string.hours)
        binding.secondUnit.text = getResources().getString(R.string.minutes)
        binding.thirdUnit.text = getResources().getString(R.string.seconds)
        if (hours == 1L) {
            binding.firstUnit.text = getResources().getString(R.string.hour)
        }
        if (minutes == 1L) {
            binding.secondUnit.text = getResources().getString(R.string.minute)
        }
        if (seconds == 1L) {
            binding.thirdUnit.text = getResources().getString(R.string.second)
        }

        binding.firstValue.text = String.format(Locale.getDefault(), "%02d", hours)
        binding.secondValue.text = String.format(Locale.getDefault(), "%02d", minutes)
        binding.thirdValue.text = String.format(Locale.getDefault(), "%02d", seconds)

        // Make a declaration message for the accessibility user
        readAloudString =
            if (hours > 0) hours.toString() + " " + binding.firstUnit.text else ""
        // Seconds are never spoken, so under one minute the description is empty. For example,
        // 3725000 ms reads as one hour, and two minutes, using the resource labels.
        readAloudString += if (hours != 0L && minutes > 0L) {
            ", and $minutes ${binding.secondUnit.text}"
        } else if (minutes > 0) {
            "$minutes ${binding.secondUnit.text}"
        } else ""
        binding.timeContainer.contentDescription = readAloudString
    }
}
