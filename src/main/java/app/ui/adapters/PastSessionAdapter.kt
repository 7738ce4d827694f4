/*
 * Shows past sessions from a paged list, one PastSessionViewHolder row per ActionInfo, with the
 * same listener passed to every row. PagedListAdapter loads pages as the list scrolls and uses the
 * diff callback to work out which rows changed when a new list is submitted.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import app.binding.HistoryListItemBinding
import io.mitavik.api.shared.models.ActionInfo
import ui.adapters.PastSessionViewHolder

class PastSessionAdapter(
    private val onPastSessionListener: PastSessionViewHolder.PastSessionListener
) :
    PagedListAdapter<ActionInfo, PastSessionViewHolder>(
        diffCallback
    ) {
    companion object {
        /**
         * Items match by id, and a matched item is redrawn only when equals reports a difference.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<ActionInfo>() {
            override fun areItemsTheSame(oldItem: ActionInfo, newItem: ActionInfo) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: ActionInfo, newItem: ActionInfo): Boolean =
                oldItem == newItem
        }
    }

    override fun onBindViewHolder(holderPast: PastSessionViewHolder, position: Int) {
        holderPast.bind(getItem(position), onPastSessionListener)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PastSessionViewHolder {
        return PastSessionViewHolder(
            HistoryListItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }
}
