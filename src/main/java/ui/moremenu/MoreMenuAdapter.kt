/*
 * Feeds a RecyclerView menu that mixes section headings with clickable entries. Each item's
 * isSection flag chooses view type 0 or 1. onCreateViewHolder inflates the matching binding into a
 * TextViewHolder or an EntryViewHolder. onBindViewHolder then casts the item to the type that
 * holder expects and hands the click listener only to entries.
 */
package ui.moremenu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.binding.MoreItemBinding
import app.binding.MoreSectionItemBinding
import app.ui.list.EntryViewHolder
import app.ui.list.EntryViewHolder.OnEntryClickListener
import app.ui.list.TextViewHolder

class MoreMenuAdapter(
    private var items: ArrayList<MoreMenuItem>,
    private var entryClickListener: OnEntryClickListener
) : RecyclerView.Adapter<ViewHolder>() {
    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // Type 0 marks a heading and 1 an entry; these numbers must match the branches in
        // onCreateViewHolder.
        return when (items[position].isSection) {
            true -> 0
            false -> 1
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is TextViewHolder -> {
                // The cast holds only if every item with isSection true is a TextItem, and
                // every other item is an EntryItem.
                holder.bind(items[position] as TextItem)
            }
            is EntryViewHolder -> {
                holder.bind(items[position] as EntryItem, entryClickListener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            0 -> {
                // Passing false for attachToParent leaves attaching the view to the RecyclerView.
                val binding = MoreSectionItemBinding.inflate(LayoutInflater.from(parent.context),
                    parent,
                    false)
                TextViewHolder(binding)
            }
            1 -> {
                // Entries use the item layout, and their holder receives the click listener only
                // at bind time.
                val binding = MoreItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                EntryViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
}
}
