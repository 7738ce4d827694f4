package app.raltania

import androidx.recyclerview.widget.RecyclerView
import app.binding.EventHeaderCardBinding
import com.mitavik.android.client.adapter.eventrecycler.EventListSectionHeader

/**
 * The month header above a month's events, e.g. "Jun 2026".
 */
class SectionHeaderViewHolder(
    private val binding: EventHeaderCardBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(header: EventListSectionHeader) {
        binding.headerText.text = header.title
    }
}
