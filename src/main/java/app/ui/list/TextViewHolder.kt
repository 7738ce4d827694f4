/*
 * Binds a section item's text to its title view for the menu list.
 */
package app.ui.list

import androidx.recyclerview.widget.RecyclerView
import app.binding.MoreSectionItemBinding
import ui.moremenu.TextItem

class TextViewHolder(
  private val binding: MoreSectionItemBinding
) : RecyclerView.ViewHolder(binding.root) {

  fun bind(item: TextItem) {
    binding.title.text = item.text
  }
}
