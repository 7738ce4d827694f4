/*
 * Lists upcoming sessions, binding each one through an UpcomingSessionViewHolder together with the
 * listener given to the adapter.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.UpcomingListItemBinding
import io.mitavik.api.shared.models.ActionInfo
import ui.adapters.UpcomingSessionViewHolder
import ui.adapters.UpcomingSessionViewHolder.UpcomingSessionListener

class UpcomingSessionAdapter(private var onUpcomingSessionListener: UpcomingSessionListener) : RecyclerView.Adapter<UpcomingSessionViewHolder>() {
    /**
     * Starts empty, so the list shows no rows until setSessions is called.
     */
    private var sessions = listOf<ActionInfo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpcomingSessionViewHolder {
        val binding = UpcomingListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UpcomingSessionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UpcomingSessionViewHolder, position: Int) {
        holder.bind(sessions[position], onUpcomingSessionListener)
    }

    override fun getItemCount(): Int {
        return sessions.size
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound; no
     * per-item change is computed.
     */
    fun setSessions(value: List<ActionInfo>) {
        this.sessions = value
        notifyDataSetChanged()
    }
}
