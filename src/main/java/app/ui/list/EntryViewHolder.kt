/*
 * Binds one menu entry's text and icon to a row. A tap reports the item's title to the listener.
 */
package app.ui.list

import androidx.recyclerview.widget.RecyclerView
import app.binding.MoreItemBinding
import ui.moremenu.EntryItem

class EntryViewHolder(
  private val binding: MoreItemBinding
) : RecyclerView.ViewHolder(binding.root) {

  fun bind(item: EntryItem, onEntryClickListener: OnEntryClickListener) {
    binding.title.text = item.text
    binding.icon.setImageResource(item.icon)

    binding.root.setOnClickListener {
      // The title is passed, not the displayed text.
      onEntryClickListener.onClick(item.title)
    }
  }

  fun interface OnEntryClickListener {
    fun onClick(title: String)
  }
}
