/*
 * Turns favorite and recent search entries into one RecyclerView list with a header before each
 * non-empty group. Setting favorites or recents rebuilds the combined list from both and assigns
 * it to items, whose setter diffs old against new and dispatches only the changes. View type 0 is
 * used for SectionHeader rows and type 1 for everything else, which becomes a SearchItemViewHolder
 * forwarding taps to entryClickListener.
 */
package search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemSearchLabelBinding
import app.binding.SearchZoneItemBinding
import com.mitavik.parkcolumbus.R
import search.holders.SearchItemViewHolder
import search.holders.SectionHeaderViewHolder
import ui.zones.ZoneDiffCallback

/**
 * Data adapter for RecyclerView, used to show favorite and recent entries under section headers
 * based on [SearchItem] content.
 */
class SearchItemsAdapter(
    private val entryClickListener: SearchItemViewHolder.ItemClickListener,
    private val context: Context?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<SearchItem> = emptyList()
        set(value) {
            // The diff callback is built before field is replaced, so it compares the list still
            // shown against the new one.
            val diffCallback = ZoneDiffCallback(items, value)
            field = value
            DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(this)
        }

    var favorites: List<SearchItem> = emptyList()
        set(value) {
            // buildItems takes the new value as an argument because field is only written
            // afterwards; the other list is read from its current field.
            buildItems(context, value, recents)
            field = value
        }

    var recents: List<SearchItem> = emptyList()
        set(value) {
            buildItems(context, favorites, value)
            field = value
        }

    /**
     * Each group needs a non-null context for its header label, so a null context skips both
     * groups and items becomes empty. Example: two favorites and no recents give three rows: a
     * header and then the two favorites.
     */
    private fun buildItems(context: Context?, favorites: List<SearchItem>, recents: List<SearchItem>) {
        val searchItems = mutableListOf<SearchItem>()
        if (favorites.isNotEmpty() && context != null) {
            val label = context.resources.getString(R.string.favorites)
            searchItems.add(SectionHeader(label))
            searchItems.addAll(favorites)
        }
        if (recents.isNotEmpty() && context != null) {
            val label = context.resources.getString(R.string.recents)
            searchItems.add(SectionHeader(label))
            searchItems.addAll(recents)
        }
        items = searchItems
    }

    override fun getItemCount(): Int = items.size

    /**
     * These values must match the cases in onCreateViewHolder, which throws on any other view
     * type.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is SectionHeader) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SearchItemViewHolder -> {
                holder.bind(items[position])
            }
            is SectionHeaderViewHolder -> {
                holder.bind(items[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = ItemSearchLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SectionHeaderViewHolder(binding)
            }
            1 -> {
                val binding = SearchZoneItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SearchItemViewHolder(binding, entryClickListener)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    companion object
}
