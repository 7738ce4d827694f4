/*
 * Lists duration choices in a RecyclerView with one DurationViewHolder row for each. Every row
 * receives the same enabled flag and selection listener, so the whole list is either active or
 * not, and picking an option is reported through the listener rather than handled here.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.DurationOptionItemBinding
import io.mitavik.api.utils.DurationOptionsSelection
import ui.adapters.DurationViewHolder

class DurationOptionsAdapter(
    private val options: List<DurationOptionsSelection>,
    private val onOptionSelectedListener: DurationViewHolder.DurationSelectedListener,
    private val enabled: Boolean
) : RecyclerView.Adapter<DurationViewHolder>() {

    override fun onBindViewHolder(holder: DurationViewHolder, position: Int) {
        holder.bind(options[position], enabled, onOptionSelectedListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DurationViewHolder {
        return DurationViewHolder(
            DurationOptionItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return options.size
    }
}
